/*
 * Chat input bar that inflates its layout and wires an edit field, a send button, an
 * audio/keyboard toggle, a plugin button and an emoji button. Each edit reaches two watchers: the
 * view itself swaps the send and plugin buttons by whether any text is present, and an inner
 * watcher posts an inputting event over EventBus when the trimmed text is non-empty. Tapping send,
 * or the keyboard's send action, posts a send event with the view's tag and the filtered text,
 * then clears the field. Every constructor calls initView, which must set the lateinit views
 * before any listener can fire.
 */
package com.solvatia.release.widget.chat

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.solvatia.release.R
import com.solvatia.release.event.ChatEventType
import com.solvatia.release.event.chat.ChatInputBarTextEvent
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.chat.SensitiveWordsManager
import org.greenrobot.eventbus.EventBus

class ChatEditView : RelativeLayout, TextWatcher, View.OnClickListener {

    lateinit var mChatEdt: EditText
    lateinit var mChatAudio: ImageButton
    lateinit var mChatPluginBtn: ImageButton
    lateinit var mChatEmoBtn: ImageButton
    private var mChatSendBtn: Button? = null
    private var mPanelLinearLayout: KPSwitchPanelLinearLayout? = null
    /**
     * Read once in initView from the edit row's LinearLayout params.
     */
    private var mChatEditRlHeight: Int = 0 // 原始高度
    private var mChatEditRl: RelativeLayout? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widget_chat_editor_pannel, this)
        //初始化聊天编辑框
        mChatEdt = findViewById<EditText>(R.id.mChatEdt)
        // Only gaining focus switches the audio button to the keyboard icon; losing focus leaves
        // the icon unchanged.
        mChatEdt.setOnFocusChangeListener { _, hasFocus ->
            //如果有输入焦点，换成键盘
            if (hasFocus) mChatAudio.setBackgroundResource(R.drawable.ic_chat_keyboard)

        }
        // Registers this view's own afterTextChanged, which shows the send button or the plugin
        // button.
        mChatEdt.addTextChangedListener(this)
        //初始化发送按钮
        mChatSendBtn = findViewById<Button>(R.id.mChatSendBtn)
        mChatSendBtn!!.setOnClickListener(this)
        //初始化语音输入按钮
        mChatAudio = findViewById<ImageButton>(R.id.mChatAudioBtn)
        mChatAudio.setOnClickListener(this)
        //初始化加号更多按钮
        mChatPluginBtn = findViewById<ImageButton>(R.id.mChatPluginBtn)
        //初始化表情按钮
        mChatEmoBtn = findViewById<ImageButton>(R.id.mChatEmoBtn)
        // The cast on the following line needs this row's parent to be a LinearLayout, otherwise a
        // ClassCastException is thrown during inflation.
        mChatEditRl = findViewById<RelativeLayout>(R.id.mChatEditLayout)
        // 获取节点高度
        mChatEditRlHeight = (mChatEditRl!!.layoutParams as LinearLayout.LayoutParams).height
        //检查是不是按键盘右下角的发送按键
        mChatEdt.setOnEditorActionListener { v, actionId, event ->
            //如果是按了发送按钮
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //执行一次发送按钮的点击处理
                mChatSendBtn!!.performClick()
                // Returning true consumes the send action so the keyboard does not handle it
                // again.
                return@setOnEditorActionListener true
            }
            //不然就返回false
            false
        }
        // 监控输入框输入文字
        mChatEdt.addTextChangedListener(object : TextWatcher {
            //文字改变后调用
            override fun afterTextChanged(s: Editable) {
                // 去掉首尾空白字符
                val contents = s.toString()
                // i moves forward past characters with code 32 or below, then len moves back from
                // the end. For "  hi ", i stops at 2 and len at 3, giving "hi". All-blank text
                // leaves i at len + 1, so the substring is empty.
                var len = contents.length - 1
                var i = 0
                var st = false
                var char: Char
                while (i <= len) {
                    char = if (!st)
                        contents[i]
                    else
                        contents[len]
                    if (!st) {
                        if (char.toInt() > 32) {
                            st = true
                        } else {
                            i++
                        }
                    } else {
                        if (char.toInt() > 32) {
                            break
                        } else {
                            len--
                        }
                    }
                }
                val trimmed = contents.substring(i, len + 1)
                // Fires on every edit whose trimmed text is non-blank, so continuous typing posts
                // many inputting events.
                if (!TextUtils.isEmpty(trimmed)) {
                    //通知对方正在输入
                    EventBus.getDefault().post(ChatInputBarTextEvent(ChatEventType.inputtingType, tag, DrawableUtils.getString(this, R.string.chat_inputing)))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    fun setMPanelLinearLayout(panelLinearLayout: KPSwitchPanelLinearLayout) {
        mPanelLinearLayout = panelLinearLayout
    }

    //文字编辑框监听
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * Any character counts here, including a lone space, while the inputting event needs non-blank
     * text.
     */
    override fun afterTextChanged(s: Editable) {
        //如果文字不为空
        if (s.length > 0) {
            mChatSendBtn!!.visibility = View.VISIBLE
            mChatPluginBtn.visibility = View.GONE
        } else {
            mChatPluginBtn.visibility = View.VISIBLE
            mChatSendBtn!!.visibility = View.GONE
        }
    }

    //自己定义的点击事件
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mChatAudioBtn -> {
                val lp = mChatEditRl!!.layoutParams as LinearLayout.LayoutParams
                // Restores the row to wrap-content height before the edit field is shown again.
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
                mChatEditRl!!.layoutParams = lp
                mChatEdt.visibility = View.VISIBLE
                // Focus is requested before showKeyboard so the keyboard opens for this field.
                mChatEdt.requestFocus() // 获取焦点
                // 设置为键盘
                mChatAudio.setBackgroundResource(R.drawable.ic_chat_keyboard)
                KeyboardUtil.showKeyboard(mChatEdt)

            }
            R.id.mChatSendBtn -> {
                val sendText = mChatEdt.text.toString()
                // Only empty text is rejected; whitespace-only text is still filtered and sent.
                // Clearing the field afterwards runs afterTextChanged, which hides the send button
                // again.
                if (TextUtils.isEmpty(sendText)) return
                //发消息,发消息的时候对最后发送的内容做一次敏感字处理
                EventBus.getDefault().post(ChatInputBarTextEvent(ChatEventType.sendType, tag, SensitiveWordsManager.getInstance().filterSensitiveWords(sendText)))
                //清空文本框
                mChatEdt.setText(null)
            }
        }
    }


    /**
     * Only the audio button, the edit field and the plugin button are toggled; super.setEnabled is
     * not called.
     */
    override fun setEnabled(enabled: Boolean) {
        mChatAudio.isEnabled = enabled
        mChatEdt.isEnabled = enabled
        mChatPluginBtn.isEnabled = enabled
    }

    companion object {
        private const val TAG = "ChatEditView"
    }

}
