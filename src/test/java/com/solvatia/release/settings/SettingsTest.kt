/*
 * Drives the settings list end to end under Robolectric against the test server. Each test starts
 * the main activity logged in with its own number, reaches the settings list through openSettings,
 * then clicks a row and checks the screen, the stored login and the server's answer. The helpers
 * build on one another: list finds a fragment's inner RecyclerView, row scrolls that list until a
 * position is bound, shown waits for a child fragment of the profile tab's host, and openSettings
 * chains all three. The server starts once for the whole class, so state that one test leaves on
 * it, such as a revoked token, is seen only by tests that log in with the same number.
 */
package com.solvatia.release.settings

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.follow
import com.solvatia.release.modules.intro.IntroActivity
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.mine.about.AboutFragment
import com.solvatia.release.modules.mine.notification.NotificationFragment
import com.solvatia.release.modules.mine.profile.ProfileFragment
import com.solvatia.release.modules.mine.profile.binding.SetFragment
import com.solvatia.release.modules.mine.set.servicecenter.websocket.RTMClientManager
import com.solvatia.release.network.NetService
import com.solvatia.release.network.restartApp
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import java.io.File

/**
 * Issue 15: the settings list opened from the profile tab's menu, its rows, and log out.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * Reaches through the fragment's PullRecycler to the RecyclerView it wraps. The !! means the
     * fragment must already have its view, so call this only after shown has returned.
     */
    private fun list(f: Fragment): RecyclerView = f.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView

    private fun row(list: RecyclerView, position: Int): View {
        // RecyclerView binds only rows near the viewport, so the list is scrolled first. The test
        // then waits for a holder at that adapter position before taking its itemView. A position
        // past the adapter's count never satisfies the wait.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The screen that the profile tab's host shows on top, once it is there. */
    private inline fun <reified T : Fragment> shown(host: Fragment): T {
        // any waits for an instance that already has a view, and single then demands exactly one
        // fragment of that type. Two stacked copies of the same screen would fail here.
        waitUntil { host.childFragmentManager.fragments.any { it is T && it.view != null } }
        return host.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** Profile tab → menu 设置 → the settings list with its rows shown. */
    private fun openSettings(main: MainActivity): Pair<Fragment, SetFragment> {
        // Tab 4 of the bottom bar is paired with the fifth BaseLazyMainFragment in the activity's
        // manager, so both indexes depend on the order in which they are created.
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(4).performClick()
        val host = main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()[4]
        val profile = shown<ProfileFragment>(host)
        // Row 6 of the profile list is the menu entry that opens the settings list.
        row(list(profile), 6).performClick()
        val settings = shown<SetFragment>(host)
        // The screen counts as ready only when all five rows exist and the last one, at position
        // 4, is bound, so later row calls for positions 0 to 4 find their holders.
        waitUntil { list(settings).adapter!!.itemCount == 5 && list(settings).findViewHolderForAdapterPosition(4) != null }
        return Pair(host, settings)
    }

    /** The menu row's text of the row at the position. */
    private fun rowTexts(settings: SetFragment, position: Int) = texts(row(list(settings), position))

    private fun confirmLatestDialog() {
        // Takes the dialog that Robolectric saw shown most recently, so this call must follow the
        // click that opened the confirmation. The cast fails if that dialog is not a
        // MaterialDialog.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
    }

    @Test
    fun settingsListsItsRows() {
        val (_, settings) = openSettings(startMain("13100000101"))
        val shown = texts(settings.view!!)
        for (title in listOf("客服与帮助", "关于", "清除缓存", "消息通知", "退出登录")) {
            // startsWith is used because a row may show more after its title, such as the cache
            // size beside the clear-cache entry.
            assertTrue(shown.toString(), shown.any { it.startsWith(title) })
        }
    }

    @Test
    fun clearingTheCacheShowsASmallerSize() {
        val main = startMain("13100000102")
        // The cache is filled before the settings screen opens, because the size is asserted
        // straight after opening. A file of 50 × 1024 bytes appears as 50.00kb.
        File(main.cacheDir, "image_manager_disk_cache").mkdirs()
        File(main.cacheDir, "image_manager_disk_cache/1.0").writeBytes(ByteArray(50 * 1024))
        val (_, settings) = openSettings(main)
        assertTrue(rowTexts(settings, 2).toString(), rowTexts(settings, 2).contains("50.00kb"))
        row(list(settings), 2).performClick()
        confirmLatestDialog()
        // contains compares whole texts, so the wait ends only once the row is re-bound showing
        // the emptied cache.
        waitUntil { rowTexts(settings, 2).contains("0kb") }
        assertFalse(File(main.cacheDir, "image_manager_disk_cache/1.0").exists())
    }

    @Test
    fun aboutShowsTheAppsVersion() {
        val main = startMain("13100000103")
        val (host, settings) = openSettings(main)
        row(list(settings), 1).performClick()
        // Row 1 opens the about screen in the same host. Its list has four rows, and the last one,
        // at position 3, carries the version line.
        val about = shown<AboutFragment>(host)
        waitUntil { list(about).adapter!!.itemCount == 4 && list(about).findViewHolderForAdapterPosition(3) != null }
        val footer = texts(row(list(about), 3)).joinToString()
        assertTrue(footer, footer.contains("版本号：1.0.0"))
    }

    @Test
    fun logOutReturnsToTheIntroAndARestartAsksForLogin() {
        val main = startMain("13100000104")
        // The uuid and token are kept before logging out so that they can be replayed against the
        // server afterwards.
        val oldUuid = PersonalInfoManager.getInstance().uuid
        val oldToken = PersonalInfoManager.getInstance().auth_token
        // The socket is taken while it is still open, so that its closing after log-out can be
        // seen on this same object.
        val socket = RTMClientManager.getInstance().wsClient!!
        waitUntil { socket.isOpen }
        val (_, settings) = openSettings(main)
        // The click goes to the tv_log_out view inside row 4, not to the row itself.
        row(list(settings), 4).findViewById<View>(R.id.tv_log_out).performClick()
        confirmLatestDialog()
        // Log-out finishes the main activity. follow is then given IntroActivity as the screen
        // that comes next.
        waitUntil { main.isFinishing }
        follow(main, IntroActivity::class.java)
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast())
        assertFalse(PersonalInfoManager.getInstance().isLogin())
        // A restarted app opening on IntroActivity shows that the logged-out state has lasted.
        assertTrue(restartApp() is IntroActivity)
        waitUntil { socket.isClosed }
        // The server no longer takes the old token.
        PersonalInfoManager.getInstance().login(oldUuid, oldToken.removePrefix("Jsz "))
        // A successful call maps to 200 and an HTTP error maps to its status code, so the single
        // assertEquals below covers both outcomes.
        val refused = try { NetService.getInstance().api.getProfile().toBlocking().first(); 200 } catch (e: HttpException) { e.code() }
        // The replayed login is cleared before the assertion, so a failing assertion does not
        // leave a user logged in.
        PersonalInfoManager.getInstance().logout()
        assertEquals(401, refused)
    }

    @Test
    fun aRefusedLogOutShowsTheServersMessageAndKeepsTheUser() {
        val main = startMain("13100000106")
        val (_, settings) = openSettings(main)
        // The session already ended on the server (logged out elsewhere).
        NetService.getInstance().api.logOut().toBlocking().first()
        row(list(settings), 4).findViewById<View>(R.id.tv_log_out).performClick()
        confirmLatestDialog()
        waitUntil { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
        // Because the refusal only produces a toast, the main screen stays open and the local
        // login stays in place.
        assertFalse(main.isFinishing)
        assertTrue(PersonalInfoManager.getInstance().isLogin())
    }

    @Test
    fun theNotificationSwitchKeepsItsStateAcrossARestart() {
        val (host, settings) = openSettings(startMain("13100000105"))
        // Row 3 opens the notification screen in the same host.
        row(list(settings), 3).performClick()
        val notification = shown<NotificationFragment>(host)
        val switch = notification.view!!.findViewById<SwitchCompat>(R.id.switch_notification)
        // The switch becomes enabled once the screen has loaded its saved value, so isChecked is
        // read only after that. The value starts as on.
        waitUntil { switch.isEnabled }
        assertTrue(switch.isChecked)
        switch.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == notification.getString(R.string.set_notification_saved) }
        // A save the server refuses puts the switch back to the value it last confirmed.
        NetService.getInstance().api.logOut().toBlocking().first()
        switch.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
        // The second click turns the switch on, the refused save puts it back to the off value
        // that the first click saved, and the switch is enabled again.
        waitUntil { !switch.isChecked && switch.isEnabled }

        // Starting again with the same number logs the user in afresh, and the switch must read
        // the off value that was saved earlier.
        val (host2, settings2) = openSettings(startMain("13100000105"))
        row(list(settings2), 3).performClick()
        val again = shown<NotificationFragment>(host2)
        val switch2 = again.view!!.findViewById<SwitchCompat>(R.id.switch_notification)
        waitUntil { switch2.isEnabled }
        assertFalse(switch2.isChecked)
    }
}
