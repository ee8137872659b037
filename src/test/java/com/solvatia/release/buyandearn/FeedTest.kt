/*
 * Checks the first bottom tab's commodity feed against the stub server's seeded commodities. The
 * top-level helpers open one page of the feed's pager, read the MultiTypeAdapter's items and fetch
 * rows by scrolling to them. Every page begins with four fixed rows (two text rows, the banner and
 * the category row), so commodities start at position 4. The item count is 4 plus the commodities,
 * and a loading or error row stands in while an answer is due.
 */
package com.solvatia.release.buyandearn

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.flyco.tablayout.SlidingTabLayout
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.base.fragment.BaseLazyMainFragment
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.loginAs
import com.solvatia.release.model.CommodityDetailRequestModel
import com.solvatia.release.model.CommodityModel
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.model.LoadingBinderModel
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailActivity
import com.solvatia.release.modules.buyandearn.main.BuyAndEarnFragment
import com.solvatia.release.modules.buyandearn.taobao.TBCommodityListFragment
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.settle
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import com.solvatia.release.widget.bottombar.BottomBar
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import com.solvatia.release.widget.tablayout.JszCommonTabLayout
import com.youth.banner.Banner
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Opens tab 0 and shows the pager's page by tapping its tab. */
internal fun feedPage(main: MainActivity, index: Int = 0): TBCommodityListFragment {
    // Tapping the pager's tab title makes that page current; its fragment is then the one with
    // userVisibleHint set.
    main.findViewById<BottomBar>(R.id.bottom_bar).getTab(0).performClick()
    val host = main.supportFragmentManager.fragments.filterIsInstance<BaseLazyMainFragment>()[0]
    waitUntil { host.childFragmentManager.fragments.any { it is BuyAndEarnFragment } }
    // single() fails if the host holds more than one BuyAndEarnFragment.
    val buy = host.childFragmentManager.fragments.filterIsInstance<BuyAndEarnFragment>().single()
    buy.view!!.findViewById<SlidingTabLayout>(R.id.tab).getTitleView(index).performClick()
    return buy.childFragmentManager.fragments.filterIsInstance<TBCommodityListFragment>().single { it.userVisibleHint }
}

internal fun list(screen: Fragment): RecyclerView = screen.view!!.findViewById<PullRecycler>(R.id.pullRecycler).recyclerView

/**
 * Every item of the adapter, with the header, loading and error rows included.
 */
internal fun items(screen: Fragment): List<Any?> = (list(screen).adapter as MultiTypeAdapter).items

/** The first word of each commodity title the list holds. */
internal fun titles(screen: Fragment) = items(screen).filterIsInstance<CommodityModel>().map { it.title.split(" ")[0] }

/** The list's row at the position, scrolled into view. */
internal fun row(list: RecyclerView, position: Int): View {
    // Scrolling first makes the RecyclerView bind an off-screen row; waitUntil runs the layout
    // that binding needs.
    list.scrollToPosition(position)
    waitUntil { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Issue 5: the buy & earn tab, three pages of the commodity feed, and the commodity card.
 */
@RunWith(RobolectricTestRunner::class)
class FeedTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        /** The seeded commodities of a category, in the server's order. */
        val women = listOf("夏季新款碎花连衣裙", "法式复古方领连衣裙", "纯棉短袖T恤", "高腰阔腿牛仔裤", "针织开衫", "防晒衣",
                "真丝衬衫", "半身裙", "运动套装", "羊毛大衣", "吊带连衣裙", "西装外套")
        /**
         * Food and digital hold fewer than 10 items, the page size seen on the first page of
         * women.
         */
        val food = listOf("每日坚果", "手撕面包", "云南小粒咖啡", "麻辣牛肉干", "新疆红枣")
        val digital = listOf("蓝牙耳机", "充电宝", "机械键盘", "头戴式耳机")
    }

    /**
     * Set by each test from startMain; lateinit because JUnit makes a new instance for every test.
     */
    private lateinit var main: MainActivity

    /**
     * Child 0 of the strip is its LinearLayout of tabs, and index picks one tab view from it.
     */
    private fun tab(strip: JszCommonTabLayout, index: Int) = (strip.getChildAt(0) as LinearLayout).getChildAt(index)

    @Test
    fun tabShowsThreePagesOfCommoditiesWithBannerAndCategories() {
        main = startMain("13700000001")
        // All three pager pages open on the same women category.
        for (index in 0..2) {
            val page = feedPage(main, index)
            // The first page holds 10 of the 12 women commodities.
            waitUntil { titles(page).size == 10 }
            val rv = list(page)
            // Rows 0 to 3 are the fixed header rows; commodity cards begin at 4.
            assertEquals(listOf("商品均来自淘宝、天猫"), texts(row(rv, 0)))
            assertEquals(listOf("搜索商品名称，领券更省钱"), texts(row(rv, 1)))
            val banner = row(rv, 2).findViewById<Banner>(R.id.banner)
            assertEquals(3, (banner.getChildAt(0) as ViewPager).adapter!!.count)
            assertEquals(listOf("女装", "美食", "数码", "母婴", "家居"), texts(row(rv, 3)))
            assertEquals(women.take(10), titles(page))
        }
        assertEquals(listOf("- 夏季新款碎花连衣裙 女 雪纺长裙", "现价 ¥199", "月销5230件", "劵后价 ¥129", "券  20元",
                "可得红包：2.5个 -", "分享", "购买"), texts(row(list(feedPage(main, 0)), 4)))
    }

    @Test
    fun categoryTapShowsOnlyThatCategory() {
        main = startMain("13700000005")
        val page = feedPage(main)
        waitUntil { titles(page).isNotEmpty() }
        val rv = list(page)
        // Tab 2 of the category row is the digital category.
        tab(row(rv, 3).findViewById(R.id.category_tab_layout), 2).performClick()
        // Until the answer lands, the loading row stands where the commodities were.
        assertEquals(LoadingBinderModel::class.java, items(page).last()!!.javaClass)
        waitUntil { titles(page) == digital }
        // Four header rows plus the four digital commodities make 8 items, with no loading row
        // left.
        assertEquals(4 + digital.size, items(page).size)
        // Scrolled down, the sticky search and category bars show; a tap there switches too.
        row(rv, 7)
        assertEquals(View.VISIBLE, page.view!!.findViewById<View>(R.id.view_top_search).visibility)
        assertEquals(View.VISIBLE, page.view!!.findViewById<View>(R.id.view_top_category).visibility)
        tab(page.view!!.findViewById(R.id.common_tab_layout), 1).performClick()
        waitUntil { titles(page) == food }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageUntilTheLastAndTheButtonGoesBackUp() {
        main = startMain("13700000006")
        val page = feedPage(main)
        waitUntil { titles(page).size == 10 }
        val rv = list(page)
        // Showing the last row asks for the next page.
        row(rv, items(page).size - 1)
        // The second page adds the last 2 of the 12, so all of women is listed.
        waitUntil { titles(page) == women }
        // nextPage 0: the end of the list asks for nothing more.
        row(rv, items(page).size - 1)
        // Gives any request the end might have sent 300 ms to land before the list is compared.
        settle(300)
        assertEquals(women, titles(page))
        // No loading row is left at the end.
        assertTrue(items(page).last() is CommodityModel)
        // The button brings the list back to its top.
        page.view!!.findViewById<View>(R.id.fab_to_top).performClick()
        // Waits for row 0 to be bound and shown again.
        waitUntil { rv.findViewHolderForAdapterPosition(0)?.itemView?.isShown == true }
    }

    @Test
    fun refusedFeedShowsTheErrorRowAndRetryLoadsIt() {
        main = startMain("13700000007")
        // The session runs out before the tab is first shown: the server refuses the feed.
        PersonalInfoManager.getInstance().login(PersonalInfoManager.getInstance().uuid, "expired")
        val page = feedPage(main)
        // With the token refused, the whole list is replaced by a single error row.
        waitUntil { items(page).singleOrNull() is ErrorBinderModel }
        // A real login restores a valid token before the retry.
        loginAs("13700000007")
        // Retry sits in the single error row, so it is at position 0.
        row(list(page), 0).findViewById<View>(R.id.tv_error_retry).performClick()
        waitUntil { titles(page).size == 10 }
        // A refused category switch shows the error row too; its retry keeps the category row.
        PersonalInfoManager.getInstance().login(PersonalInfoManager.getInstance().uuid, "expired")
        tab(row(list(page), 3).findViewById(R.id.category_tab_layout), 2).performClick()
        waitUntil { items(page).singleOrNull() is ErrorBinderModel }
        loginAs("13700000007")
        row(list(page), 0).findViewById<View>(R.id.tv_error_retry).performClick()
        waitUntil { titles(page) == digital }
        // After the retry the header rows are back: 4 plus the 4 digital commodities.
        assertEquals(4 + digital.size, items(page).size)
    }

    @Test
    fun commodityCardShowsTheRedPacketHintAndOpensTheDetailWithItsType() {
        main = startMain("13700000008")
        val page = feedPage(main)
        waitUntil { titles(page).isNotEmpty() }
        val card = row(list(page), 4)
        // Tapping the red packet text opens the hint as a MaterialDialog.
        card.findViewById<TextView>(R.id.tv_can_get_bag).performClick()
        val hint = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("购买后订单确认即可开启红包，红包个数按实付金额计算", hint.contentView!!.text.toString())
        // Without a coupon: no coupon tag, the monthly sales stand where the price was.
        assertEquals(listOf("- 纯棉短袖T恤 女 宽松百搭", "月销15800件", "现价¥39.9", "可得红包：1个", "分享", "购买"), texts(row(list(page), 6)))
        // 0 stands for tapping the card itself; each tap's intent is taken from MainActivity's
        // queue in turn.
        val opened = listOf(R.id.bt_buy, R.id.tv_share, 0).map { id ->
            (if (id == 0) card else card.findViewById(id)).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(CommodityDetailActivity::class.java.name, intent.component!!.className)
            // The detail activity receives a CommodityDetailRequestModel under this key, and its
            // type differs for buy, share and plain card taps.
            intent.getParcelableExtra<CommodityDetailRequestModel>("key_requestCommodityDetailActivity")!!
        }
        assertEquals(listOf("type_buyCommodityDetailFragment", "type_shareCommodityDetailFragment", "type_normalCommodityDetailFragment"),
                opened.map { it.type })
        // The buy tap carries the numIid of the commodity at row 4.
        assertEquals("600000007919", opened[0].numIid)
    }
}
