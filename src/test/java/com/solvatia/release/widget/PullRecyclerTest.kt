package com.solvatia.release.widget

import android.app.Activity
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import com.solvatia.release.widget.pulltorefresh.binder.FooterViewBinder
import com.solvatia.release.widget.pulltorefresh.layoutManager.BaseLinearLayoutManager
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import me.drakeet.multitype.ItemViewBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * PullRecycler on its own: pull-to-refresh, load-more when the last row shows, the error hint.
 */
@RunWith(RobolectricTestRunner::class)
class PullRecyclerTest {

    private lateinit var pullRecycler: PullRecycler
    private lateinit var adapter: BaseMultiTypeAdapter
    private val items = mutableListOf<Any?>()
    private val actions = mutableListOf<Int>()

    private class RowBinder : ItemViewBinder<String, BaseViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
            val view = TextView(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
            return BaseViewHolder(view)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, item: String) {
            (holder.itemView as TextView).text = item
        }
    }

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        pullRecycler = PullRecycler(activity)
        activity.setContentView(pullRecycler, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        adapter = BaseMultiTypeAdapter(items)
        adapter.register(String::class.java, RowBinder())
        adapter.register(Placeholder::class.java, FooterViewBinder())
        pullRecycler.setOnRefreshListener(object : PullRecycler.OnRecyclerRefreshListener {
            override fun onRefresh(action: Int) {
                actions.add(action)
                // As the screens do: a load-more appends the footer row while the page loads.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) items.add(Placeholder())
            }
        })
        pullRecycler.setLayoutManager(BaseLinearLayoutManager(activity))
        pullRecycler.setAdapter(adapter)
        layout()
    }

    private fun layout() {
        shadowOf(Looper.getMainLooper()).idle()
        pullRecycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pullRecycler.layout(0, 0, 480, 800)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun swipeRefreshLayout() = pullRecycler.getChildAt(0) as SwipeRefreshLayout

    private fun page(count: Int) {
        val start = items.size
        for (i in 0 until count) items.add("row ${start + i}")
        adapter.notifyDataSetChanged()
        layout()
    }

    @Test
    fun refreshAsksForAPullDownAndCompletesIt() {
        pullRecycler.refresh()
        assertEquals(listOf(PullRecycler.ACTION_PULL_TO_REFRESH), actions)
        assertTrue(swipeRefreshLayout().isRefreshing)
        pullRecycler.onRefreshCompleted()
        assertFalse(swipeRefreshLayout().isRefreshing)
    }

    @Test
    fun pullToRefreshCanBeTurnedOff() {
        pullRecycler.enablePullToRefresh(false)
        assertFalse(swipeRefreshLayout().isEnabled)
        pullRecycler.refresh()
        pullRecycler.onRefreshCompleted()
        assertFalse(swipeRefreshLayout().isEnabled)
        pullRecycler.enablePullToRefresh(true)
        assertTrue(swipeRefreshLayout().isEnabled)
    }

    @Test
    fun loadMoreRunsOnceWhenTheLastRowShowsAndShowsTheFooter() {
        page(20)
        pullRecycler.enableLoadMore(true)
        pullRecycler.recyclerView.scrollToPosition(5)
        layout()
        assertTrue(actions.isEmpty())

        pullRecycler.recyclerView.scrollToPosition(19)
        layout()
        assertEquals(listOf(PullRecycler.ACTION_LOAD_MORE_REFRESH), actions)
        assertTrue(items.last() is Placeholder)
        pullRecycler.recyclerView.scrollToPosition(20)
        layout()
        assertTrue(pullRecycler.recyclerView.findViewHolderForAdapterPosition(20)!!.itemView !is TextView)
        // Still loading: the footer showing does not ask again.
        assertEquals(1, actions.size)

        // The page arrives: the footer goes, the rows come, the last page turns load-more off.
        items.removeAt(items.lastIndex)
        pullRecycler.enableLoadMore(false)
        page(5)
        pullRecycler.onRefreshCompleted()
        pullRecycler.recyclerView.scrollToPosition(24)
        layout()
        assertEquals(1, actions.size)
    }

    @Test
    fun scrollToTopAndMoveToPosition() {
        page(30)
        pullRecycler.moveToPosition(12)
        layout()
        assertEquals(12, pullRecycler.firstVisibleItemPosition)
        pullRecycler.scrollToTop()
        layout()
        assertEquals(0, pullRecycler.firstVisibleItemPosition)
    }

    @Test
    fun showErrorEndsTheRefreshAndATapOnTheHintRetries() {
        pullRecycler.refresh()
        pullRecycler.showError()
        assertFalse(swipeRefreshLayout().isRefreshing)
        val errorView = pullRecycler.getChildAt(1)
        assertEquals(View.VISIBLE, errorView.visibility)
        errorView.performClick()
        assertEquals(View.GONE, errorView.visibility)
        assertEquals(listOf(PullRecycler.ACTION_PULL_TO_REFRESH, PullRecycler.ACTION_PULL_TO_REFRESH), actions)
    }
}
