/*
 * Drives the message tab and the customer-service chat under Robolectric against the shared
 * TestServer. The helpers build on one another. messageTab opens tab 1 of a freshly started main
 * screen and waits for its list. openChat clicks that list's last row and waits for both the
 * greeting and an open chat socket. send, messages, avatarSides and serverMessages then read back
 * what the screen, the presenter and the server each hold. Every test signs in with its own phone
 * number and waits through waitUntil, because loading and socket traffic arrive asynchronously.
 */
package com.solvatia.release.message

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.commons.manager.MessageRepository
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.model.message.ConversationRealmModel
import com.solvatia.release.model.message.MessageRealmModel
import com.solvatia.release.model.message.TextMessageModel
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.message.MessageFragment
import com.solvatia.release.modules.mine.service.ServiceFragment
import com.solvatia.release.modules.mine.set.servicecenter.websocket.RTMClientManager
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.JszFloatMessageView
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.chat.SensitiveWordsManager
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/**
 * Issue 10 from the start: the message tab, the customer-service chat over the chat socket, the
 * type-9 broadcast.
 */
@RunWith(RobolectricTestRunner::class)
class MessageTest {

    companion object {
        /**
         * Runs once before any test of the class, so the server is up before the first startMain
         * signs in.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * Polls the host's child fragment manager for the fragment tagged with the class's full name,
     * until it exists and has a view. Class.cast of a null lookup gives null, so a fragment that
     * isn't there yet just keeps the wait going, and the !! below holds once the wait ends.
     */
    private fun <T : Fragment> shown(host: Fragment, type: Class<T>): T {
        var found: T? = null
        waitUntil { found = type.cast(host.childFragmentManager.findFragmentByTag(type.name)); found?.view != null }
        return found!!
    }

    /**
     * The fragment's view must already exist: this reads the RecyclerView wrapped by its
     * PullRecycler.
     */
    private fun rows(f: Fragment): RecyclerView = f.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView

    /** The message tab of a fresh user, its list loaded. */
    private fun messageTab(phone: String): MessageFragment {
        val main = startMain(phone)
        // Tab index 1 of the bottom bar leads to the message list.
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(1).performClick()
        // The message fragment is a child of the activity's second fragment, not of the activity
        // itself, so shown searches that fragment's children.
        val tab = shown(main.supportFragmentManager.fragments[1], MessageFragment::class.java)
        // Returns only once more than one row is present, so callers get a list that has loaded
        // the server's messages.
        waitUntil { rows(tab).adapter!!.itemCount > 1 }
        return tab
    }

    /** The chat opened from the 客服 row of the tab, its conversation loaded. */
    private fun openChat(tab: MessageFragment): ServiceFragment {
        val list = rows(tab)
        // The last adapter position is the service row. findViewHolderForAdapterPosition finds
        // only laid-out rows, so this relies on that row being on screen.
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
        // The chat opens in the tab's parent fragment, so it is looked up there rather than under
        // the tab.
        val chat = shown(tab.parentFragment!!, ServiceFragment::class.java)
        // Both conditions matter: the adapter must show the greeting, and the socket must be open.
        // A message sent while it is closed ends up marked failed, as the resend test shows.
        waitUntil { chat.presenter.mAdapter.itemCount > 0 && RTMClientManager.getInstance().wsClient?.isOpen == true }
        return chat
    }

    /**
     * Opens a new main screen's tab for the phone number and then its chat.
     */
    private fun openChat(phone: String) = openChat(messageTab(phone))

    /**
     * Types and clicks without waiting; callers wait on the message count that the send and the
     * service's answer produce.
     */
    private fun send(chat: ServiceFragment, text: String) {
        chat.view!!.findViewById<EditText>(R.id.mChatEdt).setText(text)
        chat.view!!.findViewById<Button>(R.id.mChatSendBtn).performClick()
    }

    /** The texts of the chat's message rows, oldest first. */
    private fun messages(chat: ServiceFragment) = chat.presenter.mDataList.filterIsInstance<TextMessageModel>().map { it.realmModel.content }

    /** Each laid-out text row of the chat, in order: its message, and whether its avatar sits left of its bubble. */
    private fun avatarSides(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.iv_avatar) != null }.sortedBy { list.getChildAdapterPosition(it) }
            .map { it.findViewById<TextView>(R.id.item_message_text_text_view).text.toString() to
                    (it.findViewById<View>(R.id.iv_avatar).left < it.findViewById<View>(R.id.message_background).left) }

    /** The id of the user's conversation with the service, as the app stored it. */
    private fun conversationId(): String = MessageRepository.SessionManager.getInstance().realm.where(ConversationRealmModel::class.java)
            .equalTo("myUUID", PersonalInfoManager.getInstance().uuid).findFirst()!!.conversationId!!

    /**
     * The content field of each message the server stored for this user's conversation, in the
     * server's order. The greeting is not among them.
     */
    private fun serverMessages(): List<Any?> = TestServer.server.chatMessages(conversationId()).map { it["content"] }

    @Test
    fun messageTabListsTheServersMessagesThenServiceAndARowOpensItsMessage() {
        val tab = messageTab("13400000001")
        // Every text of every laid-out row, top to bottom.
        val shownTexts = texts(rows(tab))
        assertTrue(shownTexts.containsAll(listOf("系统通知", "您的红包已可开启，快去看看吧", "活动公告", "618红包雨活动即将开始")))
        // The service entry shows last, with its two texts, below all the server's messages.
        assertEquals(listOf("客服", "系统通知、公告都在这里"), shownTexts.takeLast(2))
        // Position 0 is the first server message; clicking it opens a dialog with its content.
        rows(tab).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The dialog appears asynchronously, so the test waits for it before reading it.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("您的红包已可开启，快去看看吧"))
    }

    @Test
    fun twoMessagesSentAppearInOrderReachTheServerAndTheServiceAnswers() {
        val chat = openChat("13400000002")
        // A new conversation holds only the service's greeting.
        assertEquals(listOf("您好，我是客服，请问有什么可以帮您？"), messages(chat))
        send(chat, "你好")
        // Each send adds two rows, the message and its answer: greeting 1 + 2 = 3, then 3 + 2 = 5
        // after the second.
        waitUntil { messages(chat).size == 3 }
        send(chat, "我的红包在哪里")
        waitUntil { messages(chat).size == 5 }
        val sent = listOf("你好", "我的红包在哪里")
        // The sent texts keep the order in which they were sent on screen.
        assertEquals(sent, texts(chat.view!!.findViewById(R.id.rv_chat)).filter { it in sent })
        // The server holds four entries (two messages and two answers) and no greeting.
        val server = serverMessages()
        // Each answer follows its message, on the server as on the screen.
        assertEquals(listOf(sent[0], server[1], sent[1], server[3]), server)
        // Once the greeting is dropped, the chat shows exactly the server's list.
        assertEquals(server, messages(chat).drop(1))
        assertTrue(texts(chat.view!!.findViewById(R.id.rv_chat)).containsAll(server))
        // The service's answers are mirrored, avatar on the left; the user's own keep it on the right.
        assertEquals(listOf(sent[0] to false, server[1] to true, sent[1] to false, server[3] to true),
                avatarSides(chat.view!!.findViewById(R.id.rv_chat)).takeLast(4))
    }

    @Test
    fun anEarlierPageLoadsWhenScrolledToTheTop() {
        val tab = messageTab("13400000003")
        var chat = openChat(tab)
        // Each send waits for greeting + 2·i rows. After i = 26 the conversation stores 1 + 52 =
        // 53 messages.
        for (i in 1..26) {
            send(chat, "第${i}条")
            waitUntil { messages(chat).size == 1 + 2 * i }
        }
        // Back and in again: the newest 51 of the 53 stored messages show.
        chat.pop()
        chat = openChat(tab)
        // Reopened, the chat loads a page of 51, so the two oldest are left out: the greeting and
        // 第1条.
        assertEquals(51, messages(chat).size)
        // 第1条 is one of the two left out of the first page.
        assertFalse(messages(chat).contains("第1条"))
        val list = chat.view!!.findViewById<RecyclerView>(R.id.rv_chat)
        list.scrollToPosition(2)
        // Every poll scrolls up another 300 pixels until the earlier page has been prepended and
        // all 53 show.
        waitUntil { list.scrollBy(0, -300); messages(chat).size == 53 }
        // The two earliest messages return at the top, in stored order.
        assertEquals(listOf("您好，我是客服，请问有什么可以帮您？", "第1条"), messages(chat).take(2))
        // Recycled rows take the side of their new message.
        avatarSides(list).forEach { (text, left) -> assertEquals(text, !text.startsWith("第"), left) }
    }

    @Test
    fun messagesWrittenInOneChangeShowOldestFirst() {
        val chat = openChat("13400000007")
        val conv = conversationId()
        val now = System.currentTimeMillis()
        // Two guide messages for this conversation, the second stamped one second after the first.
        val burst = listOf("早一点的", "晚一点的").mapIndexed { i, text -> MessageRealmModel.createGuideMessage(text, conv).apply { ts = Date(now + i * 1000) } }
        // One transaction writes both, so the chat sees them in a single change and must order
        // them by ts itself.
        MessageRepository.SessionManager.getInstance().realm.executeTransaction { realm -> burst.forEach { realm.copyToRealm(it) } }
        // Greeting + 2 written messages.
        waitUntil { messages(chat).size == 3 }
        assertEquals(listOf("早一点的", "晚一点的"), messages(chat).drop(1))
    }

    @Test
    fun aMessageSentWhileTheSocketIsDownFailsAndIsSentAgainByResend() {
        val chat = openChat("13400000004")
        // Keeps the current client, so the wait below watches this socket close and not a
        // replacement.
        val client = RTMClientManager.getInstance().wsClient!!
        // The server drops the chat socket of this user's uuid.
        TestServer.server.closeChat(PersonalInfoManager.getInstance().uuid)
        waitUntil { client.isClosed }
        send(chat, "断线时发的")
        val list = chat.view!!.findViewById<RecyclerView>(R.id.rv_chat)
        var row: View? = null
        // Polls until the newest row has been laid out and can be read.
        waitUntil { row = list.findViewHolderForAdapterPosition(chat.presenter.mAdapter.itemCount - 1)?.itemView; row != null }
        assertEquals("断线时发的", row!!.findViewById<TextView>(R.id.item_message_text_text_view).text.toString())
        // The failed marker shows on the row.
        assertEquals(View.VISIBLE, row!!.findViewById<View>(R.id.item_message_text_failed).visibility)
        // The message never reached the server.
        assertFalse(serverMessages().contains("断线时发的"))
        // The failed message sends the socket to log in again; the resend goes over the new one.
        waitUntil { RTMClientManager.getInstance().wsClient?.isOpen == true }
        // Clicking the failed marker asks for confirmation; the positive button resends.
        row!!.findViewById<View>(R.id.item_message_text_failed).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // 3 = greeting + the resent message + its answer, so the failed copy was replaced, not
        // duplicated.
        waitUntil { serverMessages().contains("断线时发的") && messages(chat).size == 3 }
        // The message's index in mDataList is used as its adapter position, which holds only while
        // the two lists line up.
        val resent = list.findViewHolderForAdapterPosition(chat.presenter.mDataList.indexOfFirst { it is TextMessageModel && it.realmModel.content == "断线时发的" })!!.itemView
        // After a successful resend, the failed marker is gone.
        assertEquals(View.GONE, resent.findViewById<View>(R.id.item_message_text_failed).visibility)
    }

    @Test
    fun aSensitiveWordIsReplacedByStars() {
        val chat = openChat("13400000005")
        // The app's own word list, as it decodes it.
        val field = SensitiveWordsManager::class.java.getDeclaredField("mWords").apply { isAccessible = true }
        // Reads the private mWords list by reflection; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        val word = (field.get(SensitiveWordsManager.getInstance()) as List<String>).first { it.length >= 2 }
        // The chosen word has at least two characters, so its masked form can carry the "**" the
        // assertion looks for.
        send(chat, "你好$word")
        waitUntil { messages(chat).size == 3 }
        assertTrue(messages(chat)[1].startsWith("你好") && messages(chat)[1].contains("**") && !messages(chat)[1].contains(word))
        // Two server entries: the masked message and the answer.
        waitUntil { serverMessages().size == 2 }
        // The server stored the masked text as shown, not the word typed.
        assertEquals(messages(chat)[1], serverMessages()[0])
    }

    @Test
    fun aBroadcastShowsTheFloatingBannerOnTheMainScreen() {
        startMain("13400000006")
        // Waits for the first socket to open before the second start replaces it.
        waitUntil { RTMClientManager.getInstance().wsClient?.isOpen == true }
        // Started again, the app logs the socket in anew and closes the first one.
        val first = RTMClientManager.getInstance().wsClient!!
        val main: MainActivity = startMain("13400000006")
        // Waits for both changes: the new socket is open and the first one is closed.
        waitUntil { RTMClientManager.getInstance().wsClient?.isOpen == true && first.isClosed }
        val banner = main.findViewById<JszFloatMessageView>(R.id.jsz_float_message_view)
        // The banner is hidden until a broadcast comes.
        assertEquals(View.GONE, banner.visibility)
        TestServer.server.broadcast("双十一红包雨今晚八点开始")
        waitUntil { banner.visibility == View.VISIBLE }
        // The banner shows exactly the broadcast's text.
        assertEquals(listOf("双十一红包雨今晚八点开始"), texts(banner))
    }
}
