/*
 * Each test starts the app from SplashActivity against the shared stub server and inspects
 * MainActivity's bottom bar, its five host fragments and the back key. The tests log in with
 * different numbers, so each one gets a user of its own from the server. startMain also gives each
 * test a fresh EventBus.
 */
package com.solvatia.release

import android.os.Looper
import android.view.View
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.event.HideBottomBarEvent
import com.solvatia.release.modules.intro.IntroActivity
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.splash.SplashActivity
import com.solvatia.release.widget.bottombar.BottomBar
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The start: splash, then the intro for nobody or the main shell with its five tabs.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    @Test
    fun nobodyLoggedInGoesToTheIntro() {
        // Ensures there is no saved login, whatever earlier tests left behind, so the splash
        // chooses the intro.
        PersonalInfoManager.getInstance().logout()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        follow(splash, IntroActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainShellShowsFiveTabsWithTheMiddleOneSelectedAndSwitches() {
        val main = startMain("13900000001")
        val bottomBar = main.findViewById<BottomBar>(R.id.bottom_bar)
        // Position 2, the middle of five, is the tab shown at the start.
        assertEquals(2, bottomBar.currentPosition)
        val tabs = (bottomBar.getChildAt(0) as android.view.ViewGroup)
        assertEquals(5, tabs.childCount)
        // The host fragments in the order they were added; the asserts pair index i with tab i.
        val hosts = main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()
        assertEquals(5, hosts.size)
        assertFalse(hosts[2].isHidden)
        bottomBar.getTab(0).performClick()
        // Idling the main looper runs any work the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, bottomBar.currentPosition)
        assertFalse(hosts[0].isHidden)
        assertTrue(hosts[2].isHidden)
    }

    @Test
    fun bottomBarHidesAndShowsOnTheEvent() {
        val main = startMain("13900000002")
        val bottomBar = main.findViewById<View>(R.id.bottom_bar)
        EventBus.getDefault().post(HideBottomBarEvent(true))
        assertEquals(View.GONE, bottomBar.visibility)
        // Hiding takes the bottom line with it.
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_bottom_line).visibility)
        EventBus.getDefault().post(HideBottomBarEvent(false))
        assertEquals(View.VISIBLE, bottomBar.visibility)
    }

    @Test
    fun backStepsToTheMiddleTabThenAsksForASecondBackThenExits() {
        val main = startMain("13900000003")
        val bottomBar = main.findViewById<BottomBar>(R.id.bottom_bar)
        bottomBar.getTab(4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // From any tab other than the middle one, back first returns to the middle tab instead of
        // leaving.
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, bottomBar.currentPosition)
        // On the middle tab the first back only shows the toast; a second one exits.
        main.onBackPressed()
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // catchExit turns the System.exit call into its status, so the JVM running the tests keeps
        // going.
        val exit = catchExit { main.onBackPressed() }
        assertEquals(0, exit)
        assertTrue(main.isFinishing)
    }
}
