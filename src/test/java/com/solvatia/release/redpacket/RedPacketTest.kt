/*
 * Tests the red packet screens on Robolectric against a local test server: the three tabs with
 * their counts, opening one packet or all of them, paging, empty lists and the result's share.
 * Each test uses its own phone number. ordersOf sets up that user's packets on the server through
 * the app's API before the app starts. The screen is reached from the today tab or the profile
 * tab. Fragments are found by type in whichever manager adds them, and the main looper's clock is
 * advanced by hand wherever the code waits on timers or animations.
 */
package com.solvatia.release.redpacket

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Color
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.flyco.tablayout.SlidingTabLayout
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.drawn
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.loginAs
import com.solvatia.release.model.network.Data
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.mine.profile.ProfileFragment
import com.solvatia.release.modules.mine.redpacket.MyRedPacketFragment
import com.solvatia.release.modules.mine.redpacket.opened.DetailFragment
import com.solvatia.release.modules.mine.redpacket.preconfirm.PreConfirmFragment
import com.solvatia.release.modules.mine.redpacket.preopen.PreOpenRedFragment
import com.solvatia.release.modules.mine.redpacket.result.RedPacketResultFragment
import com.solvatia.release.modules.settings.di.TodayProfitFragment
import com.solvatia.release.network.NetService
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Issue 14: my red packets (to open, to confirm, opened), opening them and the result's share.
 */
@RunWith(RobolectricTestRunner::class)
class RedPacketTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        /**
         * Text of the row shown when a list has no packets.
         */
        const val EMPTY = "目前还没有红包哦~"
    }


    /** Orders of the commodity bought by the phone's user; confirmed ones earn packets to open. */
    private fun ordersOf(phone: String, numIid: String, count: Int, confirmed: Boolean) {
        // Logs in as this phone so the API calls below act for this user.
        loginAs(phone)
        val api = NetService.getInstance().api
        api.getCommodityDetail(numIid, null, null, null, null).toBlocking().first()
        // Order ids are unique per phone, commodity and index, so that tests sharing a commodity
        // don't collide.
        api.createOrder(Data((1..count).map { "RP$phone$numIid$it" })).toBlocking().first()
        // Only confirmed orders turn into packets to open; unconfirmed ones stay in the to-confirm
        // list.
        if (confirmed) TestServer.server.confirmOrders(phone)
    }

    /**
     * Filtering by type keeps the index in line with the bottom tabs even if the manager holds
     * other fragments.
     */
    private fun host(main: MainActivity, tab: Int) =
            main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()[tab]

    private fun list(f: Fragment) = f.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView

    /**
     * Scrolls first because only attached rows have a holder; the wait lets the layout bind it.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Scrolls through every adapter position in turn to read each row's texts.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { texts(row(list, it)) }

    private inline fun <reified T : Fragment> shown(crossinline manager: () -> List<Fragment>): T {
        // The newest fragment of the type is taken, since a screen may be opened more than once in
        // the same manager.
        waitUntil { manager().lastOrNull { it is T }?.view != null }
        return manager().last { it is T } as T
    }

    /** My red packets from the today tab's profit row. */
    private fun fromToday(main: MainActivity): MyRedPacketFragment {
        val host = host(main, 2)
        // Tab 2 first shows the today-profit list, whose first row opens my red packets in the
        // same host.
        val today = shown<TodayProfitFragment> { host.childFragmentManager.fragments }
        row(list(today), 0).performClick()
        return shown { host.childFragmentManager.fragments }
    }

    private fun profile(main: MainActivity): ProfileFragment {
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(4).performClick()
        // Index 4 is the profile tab's host.
        val host = host(main, 4)
        return shown { host.childFragmentManager.fragments }
    }

    /**
     * Depth-first list of the view and all of its descendants.
     */
    private fun allViews(v: View): List<View> =
            if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

    private fun pagerTitle(profile: ProfileFragment, start: String): TextView {
        // Searches the whole first row, since the pager's titles lie at different depths.
        waitUntil { allViews(row(list(profile), 0)).any { it is TextView && it.text.startsWith(start) } }
        return allViews(row(list(profile), 0)).first { it is TextView && it.text.startsWith(start) } as TextView
    }

    /** My red packets from the profile tab's red-packet page. */
    private fun fromProfile(profile: ProfileFragment): MyRedPacketFragment {
        // Waits until both cards show loaded amounts, so the tap lands on filled-in pages.
        waitUntil { pagerTitle(profile, "账户余额").text.contains("元") && pagerTitle(profile, "我的红包").text.contains("个") }
        var page = pagerTitle(profile, "我的红包") as View
        // Climbs from the title to the first ancestor that takes clicks, which is the page itself.
        while (!page.hasOnClickListeners()) page = page.parent as View
        page.performClick()
        // Red packets open in the profile's own manager.
        return shown { profile.fragmentManager!!.fragments }
    }

    private fun titles(red: MyRedPacketFragment): List<String> {
        val tab = red.view!!.findViewById<SlidingTabLayout>(R.id.tab)
        // The three tabs: to open, to confirm, opened.
        return (0..2).map { tab.getTitleView(it).text.toString() }
    }

    private inline fun <reified T : Fragment> page(red: MyRedPacketFragment, index: Int): T {
        red.view!!.findViewById<SlidingTabLayout>(R.id.tab).getTitleView(index).performClick()
        // The tab pages sit one level deeper, in the children of the red packet screen's own
        // children.
        return shown { red.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments } }
    }

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Taps the packet, opens it in the dialog and returns the result screen once it shows the amount. */
    private fun openPacket(red: MyRedPacketFragment, position: Int, shown: Boolean = true): RedPacketResultFragment {
        // Page 0 is the grid of packets to open.
        val grid = list(page<PreOpenRedFragment>(red, 0))
        waitUntil { grid.adapter!!.itemCount > position }
        row(grid, position).performClick()
        // Tapping a packet shows a dialog; its open button is then pressed.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.iv_open).performClick()
        // 1600 ms of main-looper time let the dialog finish and close before the result is
        // checked.
        advance(1600)
        assertTrue(!dialog.isShowing)
        // With shown false the result screen is returned as soon as it has a view, without waiting
        // for its rows.
        return if (shown) result(red) else shown { red.fragmentManager!!.fragments }
    }

    private fun result(red: MyRedPacketFragment): RedPacketResultFragment {
        val result = shown<RedPacketResultFragment> { red.fragmentManager!!.fragments }
        // The result is ready when it has two rows, the amount and the share, and the amount view
        // is bound.
        waitUntil { list(result).adapter!!.itemCount == 2 && row(list(result), 0).findViewById<TextView>(R.id.tv_red_total_money) != null }
        return result
    }

    private fun amount(result: RedPacketResultFragment) =
            row(list(result), 0).findViewById<TextView>(R.id.tv_red_total_money).text.toString()

    @Test
    fun tabTitlesShowTheServersCountsAndTheGridItsPackets() {
        ordersOf("13500000101", "600000007919", 1, true) // 2.5 packets to open, with the welcome one 3.5
        ordersOf("13500000101", "600000047514", 2, false) // 2 to confirm
        val red = fromToday(startMain("13500000101"))
        // The title starts at 0 packets and changes once the server's counts arrive.
        waitUntil { titles(red)[0] != "待开启0个" }
        // Counts as expected: 3.5 to open, 2 to confirm and 0.00 opened.
        assertEquals(listOf("待开启3.5个", "待确认2个", "已开启0.00元"), titles(red))
        val grid = list(page<PreOpenRedFragment>(red, 0))
        // 3.5 packets fill four cells: three whole ones and the half.
        waitUntil { grid.adapter!!.itemCount == 4 }
        // The grid must not still be stuck in refresh after loading.
        assertFalse((grid.parent as SwipeRefreshLayout).isRefreshing)
        assertEquals(View.VISIBLE, red.view!!.findViewById<View>(R.id.tv_total_open).visibility)

        // The last one is the half packet: it opens half a packet's amount.
        assertEquals("5.16元", amount(openPacket(red, 3)))
        // Back closes the result; the titles and grid reload, leaving 3.5 − 0.5 = 3 packets and 3
        // cells.
        red.activity!!.onBackPressed()
        waitUntil { titles(red)[0] == "待开启3个" && grid.adapter!!.itemCount == 3 }
    }

    @Test
    fun openingOnePacketShowsItsAmountMovesItToOpenedAndRaisesTheBalance() {
        val main = startMain("13500000102")
        val profile = profile(main)
        val red = fromProfile(profile)
        // A new user has only the welcome packet.
        waitUntil { titles(red)[0] == "待开启1个" }
        val result = openPacket(red, 0)
        assertEquals("1.88元", amount(result))

        // Closes the result screen and returns to the list.
        main.onBackPressed()
        waitUntil { titles(red)[0] == "待开启0个" }
        // The opened tab now totals the 1.88 just opened.
        assertEquals("已开启1.88元", titles(red)[2])
        val grid = list(page<PreOpenRedFragment>(red, 0))
        // The only packet is gone, so the grid holds just the empty row.
        waitUntil { rows(grid) == listOf(listOf(EMPTY)) }
        val opened = list(page<DetailFragment>(red, 2))
        // The opened list has one entry, marked as the welcome packet.
        waitUntil { opened.adapter!!.itemCount == 1 && texts(row(opened, 0)).any { it.contains("+1.88元（新人红包）") } }
        // Back to the profile, whose balance card must read 21.88 with the 1.88 added.
        main.onBackPressed()
        waitUntil { pagerTitle(profile, "账户余额").text.toString() == "账户余额\n\n21.88元\n提现" }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun openAllRainsFiveSecondsThenOpensEveryOpenablePacket() {
        // Opening all must total 10.32 + 10.32 + 5.16 + 1.88 = 27.68.
        ordersOf("13500000103", "600000007919", 1, true) // 10.32 + 10.32 + 5.16, and the welcome 1.88
        val red = fromToday(startMain("13500000103"))
        val grid = list(page<PreOpenRedFragment>(red, 0))
        waitUntil { grid.adapter!!.itemCount == 4 }
        ShadowChoreographer.setPaused(true) // the rain's frames come only as the clock is advanced
        // Opening all starts the rain view instead of showing a dialog.
        red.view!!.findViewById<View>(R.id.tv_total_open).performClick()
        val rain = red.view!!.findViewById<View>(R.id.red_packets_view1)
        assertEquals(View.VISIBLE, rain.visibility)
        // 4000 ms is still inside the five-second rain, so no result may exist yet.
        advance(4000)
        // The falling packets are drawn: a recycled packet bitmap would crash this draw.
        val screen = drawn(rain)
        val pixels = IntArray(screen.width * screen.height).also { screen.getPixels(it, 0, screen.width, 0, 0, screen.width, screen.height) }
        // More than 100 pixels must match the given colour exactly, which proves packets were
        // drawn.
        assertTrue(pixels.count { it == Color.rgb(0xe0, 0x2e, 0x24) } > 100)
        assertNull(red.fragmentManager!!.fragments.lastOrNull { it is RedPacketResultFragment })
        // 4000 + 1100 = 5100 ms, past the five seconds.
        advance(1100)
        // Frames resume, and another 100 ms let the hiding and the result screen go through.
        ShadowChoreographer.setPaused(false)
        advance(100)
        assertEquals(View.GONE, rain.visibility)
        assertEquals("27.68元", amount(result(red)))
        red.activity!!.onBackPressed()
        // Every packet was opened, so the count is 0 and the grid shows the empty row.
        waitUntil { titles(red)[0] == "待开启0个" && rows(grid) == listOf(listOf(EMPTY)) }
    }

    @Test
    fun leavingWhileTheRainFallsOpensNoResult() {
        val main = startMain("13500000108")
        val red = fromToday(main)
        val grid = list(page<PreOpenRedFragment>(red, 0))
        // One packet, the welcome one.
        waitUntil { grid.adapter!!.itemCount == 1 }
        red.view!!.findViewById<View>(R.id.tv_total_open).performClick()
        // Leaves the screen while the rain is still falling.
        main.onBackPressed()
        waitUntil { red.view == null }
        // Runs past the rain's five seconds after the screen is gone; no result may be opened
        // then.
        advance(5100)
        assertTrue(host(main, 2).childFragmentManager.fragments.none { it is RedPacketResultFragment })
    }

    @Test
    fun toConfirmListPagesToItsEnd() {
        // Twelve unconfirmed orders; the title must read 12 × 1.5 = 18 packets.
        ordersOf("13500000104", "600000102947", 12, false)
        val red = fromToday(startMain("13500000104"))
        val confirm = list(page<PreConfirmFragment>(red, 1))
        // The first page holds 10 rows.
        waitUntil { confirm.adapter!!.itemCount == 10 }
        assertEquals("待确认18个", titles(red)[1])
        // Scrolling to row 9, the last of the first page, loads the next page.
        row(confirm, 9)
        waitUntil { confirm.adapter!!.itemCount == 12 && row(confirm, 11).findViewById<TextView>(R.id.tv_commodity_name) != null }
        val shown = rows(confirm)
        // Each row shows the commodity and its 1.5 packets.
        assertTrue(shown.toString(), shown.all { it.containsAll(listOf("- 每日坚果 30袋 混合果仁零食", "- 红包个数：1.5个")) })
        // Scrolling to the end and settling checks that no further load adds rows past the 12.
        row(confirm, 11)
        com.solvatia.release.settle(500)
        assertEquals(12, confirm.adapter!!.itemCount)
    }

    @Test
    fun withNoPacketsTheEmptyRowsShow() {
        val red = fromToday(startMain("13500000105"))
        // Both the to-confirm and opened lists show only the empty row.
        assertEquals(listOf(listOf(EMPTY)), list(page<PreConfirmFragment>(red, 1)).let { waitUntil { it.adapter!!.itemCount == 1 }; rows(it) })
        assertEquals(listOf(listOf(EMPTY)), list(page<DetailFragment>(red, 2)).let { waitUntil { it.adapter!!.itemCount == 1 }; rows(it) })
    }

    @Test
    fun aPacketOpenedElsewhereIsRefusedWithTheServersMessage() {
        val red = fromToday(startMain("13500000107"))
        val grid = list(page<PreOpenRedFragment>(red, 0))
        waitUntil { grid.adapter!!.itemCount == 1 }
        // Opens the packet through the API first, so the app's own attempt is refused.
        NetService.getInstance().api.getOpenRedPacketType("1").toBlocking().first()
        // Clears earlier toasts so only the refusal is matched.
        ShadowToast.reset()
        val result = openPacket(red, 0, shown = false)
        waitUntil { ShadowToast.getTextOfLatestToast() == "没有可开启的红包" }
        // The refused result screen gets no rows.
        assertEquals(0, list(result).adapter!!.itemCount)
    }

    @Test
    fun theResultsShareReachesWeChatOncePerTap() {
        val result = openPacket(fromToday(startMain("13500000106")), 0)
        val share = row(list(result), 1).findViewById<RecyclerView>(R.id.rv_share)
        // The share data comes with its own answer, after the grid shows.
        val code = result.javaClass.getDeclaredField("code").apply { isAccessible = true }
        waitUntil { share.findViewHolderForAdapterPosition(1) != null && code.get(result) != null }

        // Without WeChat the SDK finds no app: the user is told so and nothing is sent.
        share.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("您没有安装微信。", ShadowToast.getTextOfLatestToast())

        // With WeChat (signed as the SDK expects) each tap sends one request to it.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
                .apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
        })
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drops earlier starts so each tap's single start can be counted.
        app.clearNextStartedActivities()
        // Item 0 shares to a chat, item 1 to the moments.
        for (item in 0..1) {
            share.findViewHolderForAdapterPosition(item)!!.itemView.performClick()
            waitUntil { app.peekNextStartedActivity() != null }
            // Gives the main looper 300 ms, so a second start from the same tap would be recorded.
            com.solvatia.release.settle(300)
            val sent = app.nextStartedActivity
            assertEquals("com.tencent.mm", sent.component!!.packageName)
            assertEquals("我在省钱赚开出了1.88元红包", sent.getStringExtra("_wxobject_title"))
            // The shared link ends with the source marker.
            assertTrue(sent.getStringExtra("_wxwebpageobject_webpageUrl")!!.endsWith("&from=redpacket"))
            assertEquals(item, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1)) // 0 a chat, 1 the moments
            // Exactly one activity was started per tap.
            assertNull(app.nextStartedActivity)
        }
    }
}
