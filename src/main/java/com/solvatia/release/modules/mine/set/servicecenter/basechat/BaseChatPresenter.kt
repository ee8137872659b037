/*
 * Drives a one-to-one chat screen: it resolves a conversation id from the local Realm store or the
 * API, fills mDataList with message and timestamp rows, and keeps them current through a Realm
 * change listener. attachView must run first, because it supplies the realm that every query and
 * transaction here uses. New text messages are saved to Realm before going out over the websocket
 * client. The send callback then writes success or failed back to that row, and the change
 * listener turns that write into a refresh of the visible rows. Older pages are added at the top
 * on demand, using queryOffset to count the result rows already shown.
 */
package com.solvatia.release.modules.mine.set.servicecenter.basechat

import com.orhanobut.logger.Logger
import com.solvatia.release.R
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.manager.MessageRepository
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.event.ChatEventType
import com.solvatia.release.event.chat.ChatInputBarTextEvent
import com.solvatia.release.model.ConversationRequestModel
import com.solvatia.release.model.message.BaseMessageModel
import com.solvatia.release.model.message.ConversationRealmModel
import com.solvatia.release.model.message.ImageMessageModel
import com.solvatia.release.model.message.MessageRealmModel
import com.solvatia.release.model.message.TextMessageModel
import com.solvatia.release.model.message.TimestampModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.modules.mine.set.servicecenter.websocket.RTMClientManager
import com.solvatia.release.modules.mine.set.servicecenter.websocket.RTMWebSocketCallBack
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.SharedPreferencesUtil
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.util.Date
import org.java_websocket.exceptions.WebsocketNotConnectedException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.Subscription

class BaseChatPresenter(private val mApi: Api) : RxPresenter<BaseChatContract.View>(), BaseChatContract.Presenter {

    /**
     * 上次显示时间戳的日期
     */
    private var lastDisplayedDate: Date? = null
    /**
     * 历史消息记录数量
     */
    private var insertedHistoryMessagesCount = 0
    /**
     * 消息队列 query 的 offset
     */
    private var queryOffset = 0
    /**
     * 底部最近一次显示时间戳的日期
     */
    private var oldestMessageDate: Date? = null

    /**
     * Newest-first results for the conversation, set by loadDefaultMessages; while null,
     * loadPreviousMessages returns early and detachView skips listener removal.
     */
    private var messageRealmResults: RealmResults<MessageRealmModel>? = null
    /**
     * Kept so detachView can remove the same listener instance that addMessageChangeListener
     * registered.
     */
    private var messagesChangeListener: RealmChangeListener<RealmResults<MessageRealmModel>>? = null

    /**
     * 每页信息条数
     */
    private val pageSize = 50

    /**
     * 消息间隔时间，单位 : 毫秒
     */
    private val timeInterval = 10 * 60 * 1000L

    /**
     * Assigned in attachView; any query or transaction before that throws because the property is
     * lateinit.
     */
    private lateinit var realm: Realm

    /**
     * scrollView 是否滚动到底部
     */
    private var isScrolledToBottom = true

    /**
     * Holds BaseMessageModel rows and TimestampModel separators, oldest at index 0; mAdapter
     * renders this same list, so every add here needs a matching notify call.
     */
    val mDataList: MutableList<Any?> = mutableListOf()

    /**
     * Empty until getConversationId resolves it; sendTextMessage refuses to send while it is
     * empty.
     */
    private var conversationId: String = ""

    private val myUUID: String = PersonalInfoManager.getInstance().uuid

    /**
     * Runs at construction, before mAdapter exists and before any view is attached.
     */
    init {
        // 未连接上就尝试登陆
        reConnectRTMClient()
    }

    val mAdapter = BaseMultiTypeAdapter(mDataList)

    /**
     * Sets the realm used by all queries here; must run before getConversationId or any send.
     */
    override fun attachView(view: BaseChatContract.View) {
        super.attachView(view)
        realm = MessageRepository.SessionManager.getInstance().realm
    }

    /**
     * Logs in only when the websocket client is missing or not open, so calls while connected do
     * nothing; the outcome is only logged.
     */
    private fun reConnectRTMClient() {
        //登陆连接
        val isClientOpen = RTMClientManager.getInstance().wsClient?.isOpen == true
        Logger.d("BaseChatPresenter:isClientOpen--" + isClientOpen)
        // The stored auth token has its "Jsz " prefix removed before it is passed to login.
        if (!isClientOpen) {
            //注册登陆回调
            RTMClientManager.getInstance().login(myUUID,
                    PersonalInfoManager.getInstance().auth_token.replace("Jsz ", ""),
                    object : RTMWebSocketCallBack {
                        override fun done(e: Exception?) {
                            if (e == null) {
                                Logger.d("websocket连接成功")
                            } else {
                                Logger.d("websocket连接失败")
                                e.printStackTrace()
                            }
                        }
                    })
        }
    }

    fun setScrolledToBottom(scrolledToBottom: Boolean) {
        isScrolledToBottom = scrolledToBottom
    }

    /**
     * 发送文本信息
     */
    fun sendTextMessage(textEvent: ChatInputBarTextEvent?) {
        // A missing conversation and a null event both show the same network toast and drop the
        // text.
        if (conversationId.isEmpty() || textEvent == null) {
            DrawableUtils.showToast(this, "没有连接上服务器,请检查你的网路")
            return
        }
        // Events of any other type are ignored silently.
        if (textEvent.type != ChatEventType.sendType) {
            return
        } else {
            // Type 1 maps to TextMessageModel in getMessageModel.
            val messageModel = MessageRealmModel.createSentMessage(1, textEvent.text,
                    conversationId, myUUID)
            // Saved before sending so the send callback can find the row by uniqueId and update
            // its status.
            MessageRepository.SessionManager.getInstance().saveMessage(messageModel)
            sendMessage(messageModel)
        }
    }

    private fun sendMessage(messageModel: MessageRealmModel) {
        // Only the id is kept for the callback, which looks the row up again inside its own
        // transaction.
        val uniqueId = messageModel.uniqueId
        val messageJson = getMessageModel(messageModel).toJsonString()
        RTMClientManager.getInstance().sendMessage(messageJson, object : RTMWebSocketCallBack {
            override fun done(e: Exception?) {
                val state: String
                if (e == null) {
                    Logger.d("BaseChatPresenter:消息发送成功")
                    state = "success"
                } else {
                    // A not-connected error starts a new login, but this message is still marked
                    // failed; resendFaildMessage sends it again.
                    if (e is WebsocketNotConnectedException) {
                        reConnectRTMClient()
                    }
                    state = "failed"
                }
                // This status write changes the conversation's results, which makes the change
                // listener refresh the visible rows.
                realm.executeTransaction { realm ->
                    val resultMessage = realm.where(MessageRealmModel::class.java)
                            .equalTo("uniqueId", uniqueId).findFirst()
                    resultMessage?.status = state
                }
            }
        })
    }

    /**
     * 重发消息
     */
    override fun resendFaildMessage(uniqueId: String) {
        // The row must exist; resending an unknown uniqueId throws at the non-null assertion.
        val messageRealmModel = realm.where(MessageRealmModel::class.java)
                .equalTo("uniqueId", uniqueId)
                .findFirst()
        sendMessage(messageRealmModel!!)
    }

    override fun loadPreviousMessages() {
        messageRealmResults ?: return
        // Walks the next page after the rows already shown; with queryOffset 51 and 120 results it
        // takes indices 51 to 100, and stops early at the end of the results.
        for (i in queryOffset until queryOffset + pageSize) {
            if (i >= messageRealmResults!!.size) {
                break
            }
            insertHistoryMessage(this.messageRealmResults!![i]!!)
        }
        // One range notify covers the whole page, counting both message and timestamp rows, all
        // inserted at index 0.
        mAdapter.notifyItemRangeInserted(0, insertedHistoryMessagesCount)
        insertedHistoryMessagesCount = 0

        view!!.finishLoadMore()
    }

    /**
     * Prepends the message, then a separator above it if it is more than ten minutes older than
     * the last dated row; with lastDisplayedDate 12:00, a message at 11:45 adds an 11:45 separator
     * and moves lastDisplayedDate to 11:45, while one at 11:55 adds none.
     */
    private fun insertHistoryMessage(messageRealmModel: MessageRealmModel) {
        queryOffset++

        mDataList.add(0, getMessageModel(messageRealmModel))
        insertedHistoryMessagesCount++
        val messageTime = messageRealmModel.ts.time
        // lastDisplayedDate is only set when loadDefaultMessages shows at least one message;
        // history paging relies on that.
        val time = lastDisplayedDate!!.time

        if (time - messageTime > timeInterval) {
            lastDisplayedDate = messageRealmModel.ts
            mDataList.add(0, TimestampModel(lastDisplayedDate!!))
            insertedHistoryMessagesCount++

        }
    }

    /**
     * Appends at the bottom and counts the row in queryOffset so history paging skips it.
     */
    private fun insertMessage(messageRealmModel: MessageRealmModel) {
        queryOffset++
        showTimestampIfNeeded(messageRealmModel)
        mDataList.add(getMessageModel(messageRealmModel))
        mAdapter.notifyItemInserted(mDataList.size - 1)
    }

    /**
     * The first appended message always gets a separator; later ones get one only when more than
     * ten minutes after the last separator. With a separator at 10:00, messages at 10:05 and 10:12
     * add one before 10:12 only.
     */
    private fun showTimestampIfNeeded(messageRealmModel: MessageRealmModel) {
        if (oldestMessageDate == null) {
            oldestMessageDate = messageRealmModel.ts
            mDataList.add(TimestampModel(oldestMessageDate!!))
            mAdapter.notifyItemInserted(mDataList.size - 1)
            return
        }

        if (messageRealmModel.ts.time - oldestMessageDate!!.time > timeInterval) {
            oldestMessageDate = messageRealmModel.ts
            mDataList.add(TimestampModel(oldestMessageDate!!))
            mAdapter.notifyItemInserted(mDataList.size - 1)
        }

    }

    /**
     * Shown when the conversation has no stored messages; it is displayed, then saved under the
     * conversation, and it increments queryOffset like a shown result.
     */
    private fun insertGuideMessage() {
        queryOffset++
        val guideMessageModel = MessageRealmModel.createGuideMessage(
                DrawableUtils.getString(this,
                        R.string.chat_system_service_guide), conversationId)
        mDataList.add(getMessageModel(guideMessageModel))
        mAdapter.notifyItemInserted(mDataList.size - 1)
        MessageRepository.SessionManager.getInstance().saveMessage(guideMessageModel)
    }

    /**
     * Type 1 becomes text, 2 becomes image, and any other value falls back to text.
     */
    private fun getMessageModel(messageRealmModel: MessageRealmModel): BaseMessageModel {

        return when (messageRealmModel.type) {
            1 -> TextMessageModel(messageRealmModel)
            2 -> ImageMessageModel(messageRealmModel)
            else -> TextMessageModel(messageRealmModel)
        }
    }

    /**
     * A local conversation for this pair of users is reused; otherwise the API returns an id, and
     * a local record is made before loading.
     */
    override fun getConversationId(otherUUID: String) {
        val conversationRealmModel = realm.where(ConversationRealmModel::class.java)
                .equalTo("otherUUID", otherUUID)
                .equalTo("myUUID", myUUID)
                .findFirst()

        if (conversationRealmModel != null) {
            this.conversationId = conversationRealmModel.conversationId!!
            loadConversation(conversationId)
        } else {
            val userUUIDList: MutableList<String> = mutableListOf()
            userUUIDList.add(myUUID)
            userUUIDList.add(otherUUID)

            // The request runs on the io scheduler and its result is handled on the main thread;
            // the subscription is tracked so it ends with the presenter.
            val subscribable = mApi.getConversations(ConversationRequestModel(userUUIDList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ApiSubscriber<Data<String>>() {
                        override fun onSuccess(model: Data<String>) {
                            conversationId = model.data
                            createLocalConversation(conversationId, otherUUID)
                            loadConversation(conversationId)
                        }

                        override fun onComplete() {

                        }
                    })
            addSubscribe(subscribable)
        }
    }

    fun createLocalConversation(conversationId: String, otherUUID: String) {
        // The stored row takes the uuid from SharedPreferences, not the myUUID field used by the
        // lookup in getConversationId.
        val myUUID = SharedPreferencesUtil.getInstance().getStringOrNull("uuid")
        // createObject uses conversationId as the primary key value, inside a manual transaction.
        realm.beginTransaction()
        val realmModel = realm.createObject(ConversationRealmModel::class.java,
                conversationId)
        realmModel.myUUID = myUUID
        realmModel.otherUUID = otherUUID
        realm.commitTransaction()
    }

    fun loadConversation(conversationId: String) {

        // The empty item only moves the work to the main thread, where loading and listener
        // registration run.
        val defaultMessagesSubscribable = Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<String> {
                    override fun call(t: String) {
                        loadDefaultMessages(conversationId)
                        // Registered after the first page is built, so the listener has shown rows
                        // to compare against.
                        addMessageChangeListener()
                    }
                })

        addSubscribe(defaultMessagesSubscribable)
    }

    private fun loadDefaultMessages(conversationId: String) {
        this.messageRealmResults = MessageRepository.SessionManager.getInstance()
                .queryMessages(conversationId)
        var hasSetRefreshDate = false
        // Counts down from index 50 to 0 over newest-first results, so up to 51 messages are
        // appended oldest first; with 10 results it starts at index 9.
        for (i in pageSize downTo 0) {

            if (i < messageRealmResults!!.size) {

                val messageRealmModel = messageRealmResults!![i]!!

                // The first appended message is the oldest shown, so lastDisplayedDate marks the
                // top of the list for history paging.
                if (!hasSetRefreshDate) {
                    lastDisplayedDate = messageRealmModel.ts
                    hasSetRefreshDate = true
                }

                // Text messages left in the sending state are sent again during loading.
                if ((messageRealmModel.status == "sending")
                        && messageRealmModel.type == 1
                ) {
                    sendMessage(messageRealmModel)
                }

                insertMessage(messageRealmModel)
            }
        }

        // The guide message is added only for a conversation with no stored messages.
        if (messageRealmResults!!.size == 0) {
            insertGuideMessage()
        }

        view!!.scrollToBottom()
    }

    private fun addMessageChangeListener() {
        // Runs on every change to the conversation's results. It finds the newest row already
        // shown, then appends every result that comes before that row, oldest first (the results
        // are newest first).
        messagesChangeListener = object : RealmChangeListener<RealmResults<MessageRealmModel>> {
            override fun onChange(messageRealmModelRealmResults: RealmResults<MessageRealmModel>) {
                var lastMessageRealmModel: MessageRealmModel? = null

                // 获取上次最后一条消息 MessageRealmModel
                for (i in mDataList.size-1 downTo 0){
                    val obj = mDataList[i]
                    if (obj is BaseMessageModel){
                        lastMessageRealmModel = obj.realmModel
                        if (lastMessageRealmModel.isValid){
                            break
                        }
                    }
                }

                if (lastMessageRealmModel != null) {
                    // 循环用上次消息对比数据库
                    var hasMatched = false
                    val newMessages = mutableListOf<MessageRealmModel>()
                    // With results C, B, A and A shown last, newMessages becomes B, C and both are
                    // appended. If A comes first, nothing is new and the visible rows are
                    // refreshed with the update_send_status payload, which covers status writes
                    // from sendMessage.
                    for (messageRealmModel in messageRealmModelRealmResults) {
                        if (messageRealmModel.uniqueId == lastMessageRealmModel.uniqueId) {
                            if (!hasMatched) {
                                val firstVisibleItemPosition = view!!.getFirstVisiblePosition()
                                val visibleItemCount = view!!.getLastVisiblePosition() - firstVisibleItemPosition + 1
                                mAdapter.notifyItemRangeChanged(firstVisibleItemPosition, visibleItemCount, "update_send_status")
                            }
                            break
                        } else {
                            newMessages.add(0, messageRealmModel)
                            hasMatched = true
                        }
                    }
                    newMessages.forEach { insertMessage(it) }
                } else {
                    // With no message row shown, every result is appended in result order.
                    for (messageRealmModel in messageRealmModelRealmResults) {
                        insertMessage(messageRealmModel)
                    }
                }


                // Follows new rows only when the view last reported being at the bottom through
                // setScrolledToBottom.
                if (isScrolledToBottom) {
                    view!!.scrollToBottom()
                }
            }
        }

        messageRealmResults!!.addChangeListener(messagesChangeListener!!)
    }

    override fun addSubscription(subscription: Subscription) {
        addSubscribe(subscription)
    }

    override fun detachView() {
        super.detachView()
        // Both are set only once loadConversation has run, so detaching earlier skips removal.
        if (messagesChangeListener != null && messageRealmResults != null) {
            messageRealmResults!!.removeChangeListener(messagesChangeListener!!)
        }
    }

}
