/*
 * Wraps one private SharedPreferences file for reading and writing strings and clearing
 * everything. The file is opened lazily on the first getInstance, so AppUtil must already hold the
 * application context by then.
 */
package com.solvatia.release.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preference file.
 */
class SharedPreferencesUtil private constructor() {

    private val preferences: SharedPreferences =
            AppUtil.getInstance().getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFERENCES_NAME = "solvatia_preferences"

        private val sInstance: SharedPreferencesUtil by lazy { SharedPreferencesUtil() }

        @JvmStatic
        fun getInstance(): SharedPreferencesUtil = sInstance
    }

    /**
     * The ?: guards against a null from the platform getter, so callers always get a String.
     */
    fun getString(key: String, defValue: String = ""): String = preferences.getString(key, defValue) ?: defValue

    fun getStringOrNull(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String?) {
        // apply updates memory at once and writes the file in the background; a null value removes
        // the key.
        preferences.edit().putString(key, value).apply()
    }

    fun clearAll() {
        preferences.edit().clear().apply()
    }
}
