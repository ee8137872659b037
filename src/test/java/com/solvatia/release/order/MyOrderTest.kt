/*
 * Drives 我的订单 from the profile tab: the four status tabs, each loading its list lazily, recording
 * an order by hand on the track screen, and capturing orders from the order web page through its
 * JavaScript bridge. openMyOrders sets main, which screen and the other helpers read, so every
 * test calls it first. showTab finds a tab's lazy fragment by its status argument and waits for
 * the list inside it. pageToEnd keeps scrolling until the item count stops growing, then reads
 * each row's order number. Server data is prepared through NetService calls before the screen
 * opens.
 */
package com.solvatia.release.order

import android.app.Instrumentation
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.webkit.WebView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage
import com.flyco.tablayout.SlidingTabLayout
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.follow
import com.solvatia.release.loginAs
import com.solvatia.release.model.network.Data
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.mine.order.binding.MyOrderFragment
import com.solvatia.release.modules.mine.order.detail.binding.OrderTabFragment
import com.solvatia.release.modules.mine.order.main.ordertab.lazy.OrderTabLazyFragment
import com.solvatia.release.modules.mine.order.track.OrderTrackFragment
import com.solvatia.release.modules.mine.order.track.autofind.orderwebview.OrderWebViewActivity
import com.solvatia.release.network.NetService
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import com.solvatia.release.settle
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import me.drakeet.multitype.MultiTypeAdapter
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * My orders (issue 13), from the profile tab's menu 我的订单: the four status tabs, recording an
 * order by hand and capturing the orders of the Taobao order page.
 */
@RunWith(RobolectricTestRunner::class)
class MyOrderTest {

    /**
     * Starts the server once, before any test of the class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * Set by openMyOrders; the restore test replaces it with the recreated activity.
     */
    private lateinit var main: MainActivity

    /** Starts the app as the phone number and opens 我的订单 from the profile tab's menu. */
    private fun openMyOrders(phone: String): MyOrderFragment {
        // Tab 4 of the bottom bar is the profile tab.
        main = startMain(phone)
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(4).performClick()
        // The menu row shows only once the profile has loaded.
        waitUntil { rowWith(main.window.decorView, "我的订单") != null }
        rowWith(main.window.decorView, "我的订单")!!.performClick()
        // Waits until the orders screen is added and has a view.
        waitUntil { screen(MyOrderFragment::class.java)?.view != null }
        return screen(MyOrderFragment::class.java)!!
    }

    /**
     * Searches the child fragments of each of the activity's fragments, one level deep; the last
     * match is the most recently added.
     */
    private fun <T> screen(type: Class<T>): T? =
            main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance(type).lastOrNull()

    /** The list row (a RecyclerView's child) that shows the text. */
    private fun rowWith(view: View, text: String): View? {
        // Depth first: inside a RecyclerView, checks each child row's texts; any other group
        // recurses into its children.
        if (view is RecyclerView) {
            for (i in 0 until view.childCount) if (texts(view.getChildAt(i)).contains(text)) return view.getChildAt(i)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) rowWith(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the tab and returns its list once loaded. */
    private fun showTab(myOrder: MyOrderFragment, index: Int): OrderTabFragment {
        // Clicking the title selects the tab, which makes its lazy fragment add its list.
        myOrder.view!!.findViewById<SlidingTabLayout>(R.id.tab).getTitleView(index).performClick()
        // Maps a tab index to its status argument. Index 0 (全部) has none, 1 → "1", 2 → "0", 3 →
        // "-1"; for example, 待确认 at index 2 is status "0".
        val status = arrayOf(null, "1", "0", "-1")[index]
        val lazy = myOrder.childFragmentManager.fragments.filterIsInstance<OrderTabLazyFragment>()
                .first { it.arguments!!.getString("statusOrderTabLazyFragment") == status }
        // The lazy fragment adds its inner list only after it is shown.
        waitUntil { lazy.childFragmentManager.fragments.isNotEmpty() }
        val tab = lazy.childFragmentManager.fragments[0] as OrderTabFragment
        // Waits for rows and for the pull-to-refresh to stop.
        waitUntil { loaded(tab) }
        return tab
    }

    private fun recycler(tab: OrderTabFragment) = tab.view!!.findViewById<PullRecycler>(R.id.pullRecycler)

    /**
     * The PullRecycler's first child is its SwipeRefreshLayout. A list counts as loaded once it
     * has rows and is no longer refreshing.
     */
    private fun loaded(tab: OrderTabFragment) = recycler(tab).recyclerView.adapter!!.itemCount > 0 &&
            !(recycler(tab).getChildAt(0) as android.support.v4.widget.SwipeRefreshLayout).isRefreshing

    /** Scrolls to the last row until no more pages come; returns each row's order number (else its texts). */
    private fun pageToEnd(tab: OrderTabFragment): List<String> {
        val list = recycler(tab).recyclerView
        // Starting at -1 forces at least one pass.
        var count = -1
        while (count != list.adapter!!.itemCount) {
            count = list.adapter!!.itemCount
            // Scrolling to the last row asks for the next page. The loop ends after a pass that
            // adds no rows.
            list.scrollToPosition(count - 1)
            settle(100)
            // While a page loads, the last item is a Placeholder; the wait ends when real rows
            // replace it.
            waitUntil { (list.adapter as MultiTypeAdapter).items.last() !is Placeholder }
        }
        // Scrolls to each row in turn so that it is laid out and its view holder can be read.
        return (0 until count).map { i ->
            list.scrollToPosition(i)
            settle(20)
            val shown = texts(list.findViewHolderForAdapterPosition(i)!!.itemView)
            // Returns the order number without its prefix, or the joined texts of a row that has
            // none, such as the empty-list row.
            shown.firstOrNull { it.startsWith("订单号：") }?.removePrefix("订单号：") ?: shown.joinToString()
        }
    }

    private fun openTrack(myOrder: MyOrderFragment): OrderTrackFragment {
        // The record link opens the track screen.
        myOrder.view!!.findViewById<TextView>(R.id.tv_go_record_order).performClick()
        waitUntil { screen(OrderTrackFragment::class.java)?.view != null }
        return screen(OrderTrackFragment::class.java)!!
    }

    /**
     * A blocking GET that returns the response body as a string.
     */
    private fun fetch(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    @Test
    fun fourQuarterTabsEachPageToTheirEnd() {
        val phone = "13600000001"
        val api = NetService.getInstance().api
        // The user bought twelve orders: the trade SDK's paid orders of the commodity last viewed.
        val numbers = (0 until 12).map { String.format("2020%s%03d", phone, it) }
        loginAs(phone)
        // Views the commodity first, because the created orders take the commodity last viewed.
        api.getCommodityDetail("600000015838", null, null, null, null).toBlocking().first()
        api.createOrder(Data(numbers)).toBlocking().first()
        val myOrder = openMyOrders(phone)

        val tabs = myOrder.view!!.findViewById<SlidingTabLayout>(R.id.tab)
        assertEquals(listOf("全部", "已确认", "待确认", "已失效"), (0 until 4).map { tabs.getTitleView(it).text.toString() })
        // Integer division: each title is exactly a quarter of the screen width.
        val quarter = main.resources.displayMetrics.widthPixels / 4
        assertTrue((0 until 4).all { tabs.getTitleView(it).layoutParams.width == quarter })

        // 全部 pages through all twelve. The lists are sorted because page order need not match
        // creation order.
        assertEquals(numbers.sorted(), pageToEnd(showTab(myOrder, 0)).sorted())
        // All twelve new orders are also listed under 待确认.
        assertEquals(numbers.sorted(), pageToEnd(showTab(myOrder, 2)).sorted())
        val background = { i: Int -> shadowOf(tabs.getTitleView(i).background).createdFromResId }
        // The selected tab, 待确认 here, takes the select shape, and 全部 takes its normal shape.
        assertEquals(R.drawable.shape_order_top_radius_select, background(2))
        assertEquals(R.drawable.shape_order_diagonal_radius_right_normal, background(0))
        // 已确认 and 已失效 show only the empty-list message.
        for (index in listOf(1, 3)) {
            assertEquals(listOf("目前还没有订单哦～"), texts(recycler(showTab(myOrder, index)).recyclerView))
        }
    }

    @Test
    fun aScreenRestoredFromItsSavedStateKeepsOneListPerTab() {
        openMyOrders("13600000006")
        val state = Bundle()
        // Pauses, saves and stops the activity, as the system does before recreating it.
        Instrumentation().run { callActivityOnPause(main); callActivityOnSaveInstanceState(main, state); callActivityOnStop(main) }
        // Recreates the activity from the same intent and the saved state, so its fragments come
        // back from the bundle.
        main = Robolectric.buildActivity(MainActivity::class.java, main.intent).setup(state).get()
        waitUntil { screen(MyOrderFragment::class.java)?.view != null }
        val lazies = screen(MyOrderFragment::class.java)!!.childFragmentManager.fragments.filterIsInstance<OrderTabLazyFragment>()
        // Leaves time for restored tabs to add lists. Only the first tab may then hold one, with
        // none duplicated.
        settle(300)
        assertEquals(listOf(1, 0, 0, 0), lazies.map { it.childFragmentManager.fragments.size })
    }

    @Test
    fun anOrderRecordedByHandIsToConfirm() {
        val phone = "13600000003"
        // 2019, the phone number, then 000.
        val number = String.format("2019%s%03d", phone, 0)
        val myOrder = openMyOrders(phone)
        val track = openTrack(myOrder)
        // Title 1 of the track screen holds the manual entry form.
        track.view!!.findViewById<SlidingTabLayout>(R.id.tab).getTitleView(1).performClick()
        settle(200)
        val field = track.view!!.findViewById<EditText>(R.id.et_order_sn)
        field.setText(number)
        track.view!!.findViewById<Button>(R.id.bt_ok).performClick()
        // Waits for the success dialog; its positive button closes it.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && latestDialog().contentView?.text?.startsWith("订单录入成功") == true }
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        settle(100)
        // Confirming the success dialog clears the field.
        assertEquals("", field.text.toString())
        // Back leads from the track screen to the orders screen.
        main.onBackPressed()
        settle(300)

        val all = showTab(myOrder, 0)
        // The 全部 list loaded before the order was recorded, so it is refreshed.
        recycler(all).refresh()
        waitUntil { texts(recycler(all).recyclerView).contains("订单号：$number") }
        assertEquals(listOf(number), pageToEnd(all))
        // The hand-recorded order is listed to confirm, not as confirmed.
        assertEquals(listOf(number), pageToEnd(showTab(myOrder, 2)))
        assertEquals(listOf("目前还没有订单哦～"), texts(recycler(showTab(myOrder, 1)).recyclerView))
    }

    @Test
    fun aShortNumberCannotBeSentAndARepeatedOneIsRefused() {
        val track = openTrack(openMyOrders("13600000004"))
        track.view!!.findViewById<SlidingTabLayout>(R.id.tab).getTitleView(1).performClick()
        settle(200)
        val field = track.view!!.findViewById<EditText>(R.id.et_order_sn)
        val ok = track.view!!.findViewById<Button>(R.id.bt_ok)
        // 17 characters keep the button disabled.
        field.setText("20190520000000000")
        assertFalse(ok.isEnabled)
        // 18 characters: the demo user recorded this order already.
        field.setText("201905200000000000")
        assertTrue(ok.isEnabled)
        ok.performClick()
        // The refusal arrives as the content of a dialog.
        waitUntil { latestDialog().contentView?.text?.toString() == "该订单已录入，请勿重复录入" }
        // The tip shows, and the loading dialog went with the refusal.
        val showing = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { (it as MaterialDialog).contentView?.text.toString() }
        assertTrue(showing.contains("该订单已录入，请勿重复录入") && !showing.contains("加载中"))
    }

    @Test
    fun autoCaptureRecordsTheOrdersOfTheTaobaoOrderPage() {
        val phone = "13600000005"
        val myOrder = openMyOrders(phone)
        val track = openTrack(myOrder)
        // The track screen explains automatic capture before the button is used.
        assertTrue(texts(track.view!!).any { it.startsWith("点击【记录订单】后") })
        track.view!!.findViewById<Button>(R.id.bt_record_order).performClick()
        // The record button starts the web order page from the main activity.
        val web = follow(main, OrderWebViewActivity::class.java)
        val webView = web.findViewById<WebView>(R.id.wv_order)
        // Robolectric's WebView records the URL without loading it, so the test fetches the page
        // itself.
        val url = shadowOf(webView).lastLoadedUrl
        val html = fetch(url)
        // Collects each number that the page writes as "module <digits> ".
        val shown = Regex("module (\\d+) ").findAll(html).map { it.groupValues[1] }.toList()
        // The page lists this phone's 2019 order with index 001.
        assertTrue(shown.contains(String.format("2019%s%03d", phone, 1)))

        // The page's script hands the page's HTML to the java_obj bridge once it has loaded.
        val bridge = shadowOf(webView).getJavascriptInterface("java_obj") as OrderWebViewActivity.InJavaScriptLocalObj
        // A page other than 订单管理 (a Taobao page the order page passes through) is skipped quietly.
        bridge.showSource(fetch(AlibcDetailPage("600000015838").url))
        // Waits for any reaction and checks that none came: the other page's HTML causes no toast.
        settle(500)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        bridge.showSource(html)
        // The toast counts the orders found on the page.
        waitUntil { ShadowToast.getTextOfLatestToast() == "成功找回${shown.size}个订单" }
        web.finish()
        main.onBackPressed()
        // Back from the track screen to the orders screen.
        settle(300)

        val toConfirm = showTab(myOrder, 2)
        // The captured orders are listed under 待确认.
        assertEquals(shown.sorted(), pageToEnd(toConfirm).sorted())
    }
}
