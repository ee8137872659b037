/*
 * Covers the search flow that starts from the feed: hot terms, typed keywords, the three sort
 * buttons, the coupon switch, the empty result and a failed search. Each test starts the app with
 * its own phone number and calls openSearch to get the search activity. It then calls search() or
 * taps a hot term to get a SearchResultFragment, and polls that fragment's titles against an
 * expected order. The companion starts the server once before any test runs. Its three lists hold
 * the expected orders for the keyword that the sort and coupon tests search.
 */
package com.solvatia.release.buyandearn

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.follow
import com.solvatia.release.loginAs
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.modules.buyandearn.search.main.SearchActivity
import com.solvatia.release.modules.buyandearn.search.result.SearchResultFragment
import com.solvatia.release.startMain
import com.solvatia.release.texts
import com.solvatia.release.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 5: search from the feed's search bar, its results with sorts, coupon switch and empty row.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        /** "女" matches ten seeded commodities; their order by each sort. */
        val recommended = listOf("防晒衣", "纯棉短袖T恤", "高腰阔腿牛仔裤", "夏季新款碎花连衣裙", "吊带连衣裙", "运动套装", "针织开衫", "西装外套", "真丝衬衫", "羊毛大衣")
        /**
         * Same ten titles as recommended, with the fourth and fifth entries swapped.
         */
        val bySales = listOf("防晒衣", "纯棉短袖T恤", "高腰阔腿牛仔裤", "吊带连衣裙", "夏季新款碎花连衣裙", "运动套装", "针织开衫", "西装外套", "真丝衬衫", "羊毛大衣")
        /**
         * The ascending price order is used after the first tap on the price button.
         */
        val byPrice = listOf("纯棉短袖T恤", "防晒衣", "针织开衫", "高腰阔腿牛仔裤", "吊带连衣裙", "夏季新款碎花连衣裙", "运动套装", "西装外套", "真丝衬衫", "羊毛大衣")
    }

    /** Starts the app as a new user and taps the feed's search bar. */
    private fun openSearch(phone: String): SearchActivity {
        val main = startMain(phone)
        val page = feedPage(main)
        waitUntil { titles(page).isNotEmpty() }
        // Tapping row 1 of the feed's list is what moves the test to the search activity that
        // follow() waits for.
        row(list(page), 1).performClick()
        return follow(main, SearchActivity::class.java)
    }

    /** Types the keywords into the top search screen and taps 搜索: the results screen. */
    private fun search(search: SearchActivity, keywords: String): SearchResultFragment {
        // Counts the result fragments that already exist, so the wait below needs a new one.
        // Without this, a second search from a result screen would pass at once on the old
        // fragment.
        val before = search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().size
        // After the result's search bar reopens the top search screen, several fragments can hold
        // views. last() picks the newest one that has the keyword field.
        val screen = search.supportFragmentManager.fragments.last { it.view != null && it.view!!.findViewById<View>(R.id.et_search) != null }
        screen.view!!.findViewById<EditText>(R.id.et_search).setText(keywords)
        screen.view!!.findViewById<View>(R.id.tv_search).performClick()
        waitUntil { search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().size > before }
        // The newest result fragment is the one this search added, since the count only grew.
        return search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().last()
    }

    /** Taps the filter once the last search has ended (the filters are off while one runs). */
    private fun tap(result: SearchResultFragment, id: Int) {
        val view = result.view!!.findViewById<View>(id)
        waitUntil { view.isEnabled }
        view.performClick()
    }

    @Test
    fun twoKeywordsShowTheirMatchingCommodities() {
        val search = openSearch("13700000101")
        // The hot terms come from the server; a tap searches the term.
        val hot = search.findViewById<RecyclerView>(R.id.rv_hot_search)
        // Eight hot terms arrive from the server, but only the first three are checked by text.
        waitUntil { hot.adapter!!.itemCount == 8 }
        assertEquals(listOf("连衣裙", "零食", "耳机"), (0..2).map { texts(row(hot, it)).single() })
        row(hot, 0).performClick()
        waitUntil { search.supportFragmentManager.fragments.any { it is SearchResultFragment } }
        // single() fails if the tap added more than one result screen.
        var result = search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        waitUntil { titles(result) == listOf("夏季新款碎花连衣裙", "吊带连衣裙", "法式复古方领连衣裙") }
        // The results' search bar opens the search screen again for a new keyword.
        tap(result, R.id.ll_search)
        // search() counts the one existing result first, so it returns the second result screen,
        // not the first.
        result = search(search, "耳机")
        waitUntil { titles(result) == listOf("蓝牙耳机", "头戴式耳机") }
        // Only the first three texts of the row are compared; anything after them is not checked.
        assertEquals(listOf("- 蓝牙耳机 真无线 降噪", "现价 ¥399", "月销11000件"), texts(row(list(result), 0)).take(3))
    }

    @Test
    fun eachSortOrderReordersTheResults() {
        val result = search(openSearch("13700000102"), "女")
        waitUntil { titles(result) == recommended }
        tap(result, R.id.rb_sale_count)
        waitUntil { titles(result) == bySales }
        tap(result, R.id.rb_price)
        waitUntil { titles(result) == byPrice }
        // The price button toggles: a second tap sorts from the dearest.
        tap(result, R.id.rb_price)
        // This is not byPrice.reversed(): the two titles that follow 夏季新款碎花连衣裙 keep their
        // ascending order. So the list is written out in full.
        waitUntil { titles(result) == listOf("羊毛大衣", "真丝衬衫", "西装外套", "运动套装", "夏季新款碎花连衣裙", "高腰阔腿牛仔裤", "吊带连衣裙", "针织开衫", "防晒衣", "纯棉短袖T恤") }
        tap(result, R.id.rb_recommend)
        waitUntil { titles(result) == recommended }
    }

    @Test
    fun couponSwitchShowsOnlyCommoditiesWithACoupon() {
        val result = search(openSearch("13700000103"), "女")
        waitUntil { titles(result) == recommended }
        tap(result, R.id.switch_button_only_coupon)
        // List subtraction keeps the recommended order. Removing three titles leaves seven
        // expected titles.
        waitUntil { titles(result) == recommended - listOf("纯棉短袖T恤", "针织开衫", "西装外套") }
    }

    @Test
    fun keywordWithNoMatchShowsTheEmptyRow() {
        val result = search(openSearch("13700000104"), "手机壳")
        // The empty result is a single item. The wait also needs its view holder to be bound, so
        // texts() reads a drawn row.
        waitUntil { items(result).size == 1 && list(result).findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("没有找到相关的商品"), texts(list(result)))
    }

    @Test
    fun refusedSearchShowsTheErrorRowAndRetryShowsTheResultsWithTheFiltersOn() {
        val search = openSearch("13700000105")
        // Keeps the stored uuid but replaces the login token with "expired". The next search is
        // expected to come back as a single ErrorBinderModel row.
        PersonalInfoManager.getInstance().login(PersonalInfoManager.getInstance().uuid, "expired")
        val result = search(search, "耳机")
        waitUntil { items(result).singleOrNull() is ErrorBinderModel && list(result).findViewHolderForAdapterPosition(0) != null }
        // The sort buttons and the coupon switch work again after the failure.
        assertTrue(result.view!!.findViewById<View>(R.id.rb_price).isEnabled)
        assertTrue(result.view!!.findViewById<View>(R.id.switch_button_only_coupon).isEnabled)
        // Restores a working login before the retry. The retry then repeats the same keyword and
        // must show the two matching titles.
        loginAs("13700000105")
        row(list(result), 0).findViewById<View>(R.id.tv_error_retry).performClick()
        waitUntil { titles(result) == listOf("蓝牙耳机", "头戴式耳机") }
    }
}
