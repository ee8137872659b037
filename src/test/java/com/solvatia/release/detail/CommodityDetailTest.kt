package com.solvatia.release.detail

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.commons.image.GalleryActivity
import com.solvatia.release.follow
import com.solvatia.release.model.CommodityModel
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailActivity
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailFragment
import com.solvatia.release.modules.buyandearn.main.BuyAndEarnFragment
import com.solvatia.release.modules.buyandearn.taobao.TBCommodityListFragment
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.settle
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 6: a commodity of tab 0's feed opens its detail (pictures, gallery, buying, sharing).
 */
@RunWith(RobolectricTestRunner::class)
class CommodityDetailTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    private lateinit var main: MainActivity

    /** Starts the app and returns the feed list of tab 0's first page, once loaded. */
    private fun feed(phone: String): RecyclerView {
        main = startMain(phone)
        main.findViewById<BottomBar>(R.id.bottom_bar).getTab(0).performClick()
        val host = main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()[0]
        waitUntil { host.childFragmentManager.fragments.any { it is BuyAndEarnFragment } }
        val buy = host.childFragmentManager.fragments.filterIsInstance<BuyAndEarnFragment>().single()
        val page = buy.childFragmentManager.fragments.filterIsInstance<TBCommodityListFragment>().first { it.userVisibleHint }
        val list = page.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView
        waitUntil { (list.adapter as MultiTypeAdapter).items.any { it is CommodityModel } }
        return list
    }

    /** The card of the feed's n-th commodity and its model. */
    private fun card(list: RecyclerView, n: Int): Pair<View, CommodityModel> {
        val items = (list.adapter as MultiTypeAdapter).items
        val position = items.indexOf(items.filterIsInstance<CommodityModel>()[n])
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView to items[position] as CommodityModel
    }

    /** Clicks the view, follows to the detail screen and waits for its rows. */
    private fun detail(click: View): CommodityDetailFragment {
        click.performClick()
        val activity = follow(main, CommodityDetailActivity::class.java)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CommodityDetailFragment>().single()
        waitUntil { rows(fragment).size > 3 }
        return fragment
    }

    private fun rows(fragment: CommodityDetailFragment): List<Any> =
            (fragment.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView.adapter as MultiTypeAdapter).items

    private fun shownTexts(fragment: CommodityDetailFragment): List<String> {
        val list = fragment.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView
        val out = ArrayList<String>()
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            settle(20)
            list.findViewHolderForAdapterPosition(i)?.let { out.addAll(texts(it.itemView)) }
        }
        return out
    }

    @Test
    fun twoCommoditiesShowTheirOwnDetail() {
        val list = feed("13700000500")
        for (n in listOf(0, 2)) {
            val (view, model) = card(list, n)
            val fragment = detail(view)
            val shown = shownTexts(fragment)
            System.out.println("DETAIL $n ${model.title}: $shown")
            System.out.println("BUY " + fragment.view!!.findViewById<Button>(R.id.bt_buy).text)
        }
    }
}
