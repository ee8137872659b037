/*
 * Shared helpers for the Robolectric tests: a stub server and its address, login through the app's
 * own Api, a fresh EventBus for each app start, and ways to run the main looper, follow started
 * activities, read screen texts, draw screens and stop System.exit. Blocking Api calls run on the
 * test thread, while the app's own answers arrive on the main looper, which waitUntil and settle
 * run.
 */
package com.solvatia.release

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.model.LoginRequestModel
import com.solvatia.release.model.MyInviteInfoBinderModel
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.splash.SplashActivity
import com.solvatia.release.network.NetService
import com.solvatia.release.stubserver.StubServer
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/**
 * The replacement server from stubs/, started once a sandbox on free local ports; the app reads its
 * address from the system properties when App starts, so tests call start() from @BeforeClass.
 */
object TestServer {
    /**
     * Ports 0 and 0 let the stub server pick free ports; lazy starts one server per loaded
     * TestServer, on first use.
     */
    val server: StubServer by lazy { StubServer.start(0, 0) }

    fun start() {
        // A class run under another graphics mode has its own sandbox and server: point the app at this one.
        System.setProperty("solvatia.server", server.baseUrl())
        System.setProperty("solvatia.ws", server.wsUrl())
    }
}

/**
 * Logs in through the real Api as the given phone number (a new number is registered by the
 * server) and keeps the user as the app does.
 */
fun loginAs(phone: String, password: String = "123456") {
    // toBlocking().first() waits on the test thread for the single answer, so the login is
    // complete before the app starts.
    val answer = NetService.getInstance().api.login(LoginRequestModel(phone, password)).toBlocking().first()
    PersonalInfoManager.getInstance().login(answer.data.uuid, answer.data.token)
}

/** Logs in as the phone number and starts the app from its launcher, up to the main screen. */
fun startMain(phone: String): MainActivity {
    freshEventBus()
    loginAs(phone)
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    return follow(splash, MainActivity::class.java)
}

/**
 * The app's screens of earlier tests are never destroyed, so they would stay subscribed to the
 * JVM-wide EventBus (and an event lost in Robolectric's reset leaves it stuck): each app start
 * gets a bus of its own.
 */
fun freshEventBus() {
    // Clearing the static default makes the next EventBus.getDefault() build a new bus without the
    // old subscribers.
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
}

/** Runs the main looper until the condition holds: the app's network answers arrive on it. */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs queued main-thread work before each check; the 20 ms sleep gives network threads
        // time to post their answers.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** Runs the main looper for a while, so that answers already on their way land. */
fun settle(ms: Long) {
    val end = System.currentTimeMillis() + ms
    // Unlike waitUntil, it always runs for the full time, since there is no condition to stop on.
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Starts the activity that the given one asked for, as the system would. */
fun <T : Activity> follow(from: Activity, type: Class<T>): T {
    // Takes the intent off Robolectric's queue, so a second follow from the same activity sees the
    // next intent.
    val intent: Intent = shadowOf(from).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
    if (intent.component?.className != type.name) {
        throw AssertionError("expected ${type.name}, started ${intent.component?.className}")
    }
    // A finished activity is stopped once the next one shows, as the system does (foreground counts).
    return Robolectric.buildActivity(type, intent).setup().get().also { if (from.isFinishing) Instrumentation().run { callActivityOnPause(from); callActivityOnStop(from) } }
}

/** The texts of the shown TextViews under the view, in layout order. */
fun texts(view: View): List<String> {
    // A hidden view hides its whole subtree, so its children are not visited.
    if (!view.isShown) return emptyList()
    val found = ArrayList<String>()
    if (view is TextView && view.text.isNotBlank()) found.add(view.text.toString())
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) found.addAll(texts(view.getChildAt(i)))
    }
    return found
}

/** The view drawn into a new bitmap of its size. */
fun drawn(view: View): Bitmap =
        Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

/** The user's invitees as the server lists them, every page. */
fun myInvitesFromServer(): List<MyInviteInfoBinderModel?> {
    val api = NetService.getInstance().api
    // Begins at page 1 and asks for each page's next until next is "0": if page 1 says 2 and page
    // 2 says 0, two requests run and their users are joined in order.
    return generateSequence(api.getMyInvite(1).toBlocking().first().data) { if (it.next == "0") null else api.getMyInvite(it.next!!.toInt()).toBlocking().first().data }
            .flatMap { it.users!!.asSequence() }.toList()
}

/** The count of rows the adapter has told its list of from now on, which must stay the rows it holds. */
fun toldRows(adapter: RecyclerView.Adapter<*>): () -> Int {
    // Starts from the current count. onChanged resets it to itemCount, inserts and removes adjust
    // it, and other notifications leave it alone, so comparing it with itemCount shows whether the
    // notifications matched the data.
    var told = adapter.itemCount
    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() { told = adapter.itemCount }
        override fun onItemRangeInserted(start: Int, count: Int) { told += count }
        override fun onItemRangeRemoved(start: Int, count: Int) { told -= count }
    })
    return { told }
}

/** Draws the view into a PNG file. */
fun screenshot(view: View, file: File) {
    val bitmap = drawn(view)
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** Runs the block and returns the status it passed to System.exit, which it is kept from doing. */
@Suppress("DEPRECATION", "removal")
fun catchExit(block: () -> Unit): Int? {
    // A local exception type, so only the exit from this block is caught as a status.
    class Exit(val status: Int) : SecurityException()
    val previous = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        /**
         * Allowing every other permission check keeps the rest of the run working under this
         * manager.
         */
        override fun checkPermission(perm: java.security.Permission?) {}
        override fun checkExit(status: Int) = throw Exit(status)
    })
    try {
        block()
    } catch (e: Exit) {
        return e.status
    } finally {
        // The earlier manager is restored even when the block throws something else.
        System.setSecurityManager(previous)
    }
    // null means the block returned without calling System.exit.
    return null
}
