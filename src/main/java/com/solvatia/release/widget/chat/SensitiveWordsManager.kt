/*
 * Decodes an embedded Base64 string into a comma-separated word list and replaces every occurrence
 * of each word in a given text with " ** ". One shared instance is created through
 * SingletonLoader, and its construction runs initWords. filterSensitiveWords runs initWords again
 * when the list is null or empty, then substitutes the words in list order.
 */
package com.solvatia.release.widget.chat

import android.util.Base64
import com.orhanobut.logger.Logger
import java.util.Arrays

class SensitiveWordsManager {

    /**
     * Filled from mWordsStr; if it is still empty, the next filter call reloads it.
     */
    private var mWords: MutableList<String>? = null
    private var mWordsStr: String? = null

    init {
        initWords()
    }

    object SingletonLoader {
        val INSTANCE = SensitiveWordsManager()
    }

    companion object {
        fun getInstance() = SingletonLoader.INSTANCE
    }

    private fun initWords() {
        if (null == mWordsStr) {
            val words = "5YGa54ixLOaAp+S6pCzmiZPngq4s57qm54KuLDNQLOW8uuWluCzpuKHlt7Qs6Zi06IyOLOedvuS4uCzkuIDlpJzmg4Us5YW86IGMLOWltuWtkCzlkqrlkqos5LiK6ZeoLOWxhCzmv4Dmg4Us6IKb6ZeoLGF2LEHniYcsQuavmyxDQU8gTkkgTUEs5pON5L2g5aaILGNhbyxmdWNrLGppYmEsamludizmt6ss5bGELOWxjCxxLHNleCzlsI/nqbQs5aSn6IKJ5qOSLOS4gOWknOaDhSzkuIrkvaAs5Lmz5rKfLOS5s+aIvyzkubPlpLQs5LqMYizkuozpgLws6Imy5oOFLOS7luWmiOeahCzku5blpojlnLAs5LuW5aiY55qELOS9nOeIsSzkvZzmhJss5L2g5aaI55qELOS9oOWmiOmAvCzlgZphaSzlgZrmhJss5YGa54ixLOWCu2Is5YK75bGELOWOu+S7luWmiCzljrvkvaDlpogs5Y+j5LqkLOWPo+a0uyzlkLnnrqss5aSE5aWzLOWmiGIs5aaI6YC8LOWmkyzlqYos6bKN6bG8LOWtkOWuqyzlsI9iLOmqmui0pyzpqprpgLws5bGMLOW5suS9oCzmgKfniLEs5oiR5pelLOaIkeaTjSzmiZPngq4s5omT6aOe5py6LOaPkizml6XkvaAs5qyg5bmyLOiCjyzogonmo5Is6Ieq5oWwLOiNieS9oCzlvq7kv6Es5aiB5L+hLHZ4"
                    .toByteArray()
            // The string is decoded only once; later initWords calls reuse this cached value.
            mWordsStr = String(Base64.decode(words, Base64.DEFAULT))
        }

        if (null == mWords) {
            mWords = ArrayList()
        }
        if (mWords!!.size == 0) {
            // Splitting "a,b," gives ["a","b",""]; dropLastWhile removes only the trailing empty
            // entries.
            val temps = mWordsStr!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (temps.isEmpty().not()) {
                mWords!!.addAll(Arrays.asList(*temps))
                Logger.d(temps.contentToString() + "\n" + mWords)
            }
        }
    }

    fun filterSensitiveWords(originStr: String): String {
        if (null != mWords) {
            if (0 == mWords!!.size) {
                initWords()
            }
        } else {
            initWords()
        }

        var resultStr = originStr
        // Each replacement runs on the output of the previous one, so with words ["a","b"] the
        // text "ab" becomes " **  ** ".
        for (index in 0..(mWords!!.size - 1)) {
            resultStr = resultStr.replace(mWords!![index], " ** ")
        }
        return resultStr
    }

}
