/*
 * Runs the my-orders list end to end against the test server. startMain signs a user in, the
 * NetService api creates twelve orders, and the mine tab's menu opens OrderTabFragment. Its
 * PullRecycler is then followed through the first refresh, loading more, a 401 after logout and
 * the error row's retry. find and waitForFragment locate fragments at any depth of child fragment
 * managers. items reads the adapter's list rather than the views, so the counts don't depend on
 * what is on screen.
 */
package com.solvatia.release.widget

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.loginAs
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.model.Order
import com.solvatia.release.model.network.Data
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.mine.order.detail.binding.OrderTabFragment
import com.solvatia.release.modules.mine.profile.ProfileFragment
import com.solvatia.release.network.NetService
import com.solvatia.release.settle
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A real list screen on the shared list parts (issue 4): my orders (mine tab, "我的订单"), whose
 * OrderTabFragment pages through PullRecycler against the server.
 */
@RunWith(RobolectricTestRunner::class)
class ListScreenTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * Depth first: each fragment is tested before its children are searched, and the first match
     * wins; null when no fragment at any depth matches.
     */
    private fun find(fm: FragmentManager, type: Class<*>, test: (Fragment) -> Boolean = { true }): Fragment? {
        for (f in fm.fragments) {
            if (type.isInstance(f) && test(f)) return f
            find(f.childFragmentManager, type, test)?.let { return it }
        }
        return null
    }

    private fun waitForFragment(main: MainActivity, type: Class<*>, test: (Fragment) -> Boolean = { true }): Fragment {
        var found: Fragment? = null
        // The condition stores each lookup in found, and the wait ends only once that fragment has
        // a view, so callers may use view!! at once.
        waitUntil { found = find(main.supportFragmentManager, type, test); found?.view != null }
        return found!!
    }

    /** Opens "我的订单" from the mine tab and returns the list of its first page, "全部". */
    private fun openMyOrders(main: MainActivity): PullRecycler {
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(4).performClick()
        val menu = waitForFragment(main, ProfileFragment::class.java).view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView
        // Position 3 of the profile menu is the row that opens my orders; it is clicked only once
        // its holder is bound.
        waitUntil { menu.findViewHolderForAdapterPosition(3) != null }
        menu.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // Each status page is its own OrderTabFragment; the one without a statusOrderTabFragment
        // argument is the all page.
        val all = waitForFragment(main, OrderTabFragment::class.java) { it.arguments!!.getString("statusOrderTabFragment") == null }
        return all.view!!.findViewById(R.id.pullRecycler)
    }

    private fun items(recycler: PullRecycler) = (recycler.recyclerView.adapter as BaseMultiTypeAdapter).items

    @Test
    fun myOrdersRefreshLoadMoreToTheLastPageThenTheErrorRowAndItsRetry() {
        val phone = "13200000001"
        val main = startMain(phone)
        // Twelve orders of this user on the server (bought after viewing a commodity): pages of 10 and 2.
        val api = NetService.getInstance().api
        // toBlocking().first() waits for each call to answer, so the orders exist on the server
        // before the screen first asks for them.
        api.getCommodityDetail("600000007919", null, null, null, null).toBlocking().first()
        // Serials are T, the phone and a two-digit index: for 1, T13200000001%02d gives
        // T1320000000101, and 12 gives T1320000000112.
        val sns = (1..12).map { "T$phone%02d".format(it) }
        api.createOrder(Data(sns)).toBlocking().first()

        val recycler = openMyOrders(main)
        val list = recycler.recyclerView
        // The first refresh: the first page.
        waitUntil { items(recycler).size == 10 }
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue(texts(list.findViewHolderForAdapterPosition(0)!!.itemView).any { it.startsWith("订单号：T$phone") })

        // Scrolling to the last row loads the last page; then no more is asked.
        list.scrollToPosition(9)
        // Bringing row 9, the last of the first page, into view must load the second page; all
        // twelve being Order also means no footer row remains.
        waitUntil { items(recycler).size == 12 && items(recycler).all { it is Order } }
        assertEquals(sns.toSet(), items(recycler).map { (it as Order).orderSn }.toSet())
        // The second page held only 2 rows, fewer than 10, and half a second after reaching row 11
        // the list must still hold 12.
        list.scrollToPosition(11)
        settle(500)
        assertEquals(12, items(recycler).size)

        // The session ends on the server: a pull answers 401, the list turns into the error row.
        api.logOut().toBlocking().first()
        recycler.refresh()
        // singleOrNull: the whole list must be replaced by exactly one ErrorBinderModel.
        waitUntil { items(recycler).singleOrNull() is ErrorBinderModel }
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        // Child 0 of PullRecycler is its SwipeRefreshLayout; while the error row shows, pulling
        // must be both off and not spinning.
        val swipe = recycler.getChildAt(0) as SwipeRefreshLayout
        assertFalse(swipe.isEnabled || swipe.isRefreshing)

        // Signed in again, the row's retry loads the first page and turns the pull back on.
        loginAs(phone)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        // The retry button sits inside the error row, which is now row 0.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_error_retry).performClick()
        // The retry reloads from the first page, so the list holds 10 orders again, not 12, and
        // pulling is enabled anew.
        waitUntil { items(recycler).size == 10 && items(recycler).all { it is Order } }
        assertTrue(swipe.isEnabled)
    }
}
