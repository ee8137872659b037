/*
 * Checks PullRecycler in a plain activity, in the parts the commodity screens use. setUp fills it
 * with 30 string rows of 100 px, 3000 px in all, registers a binder for them and records every
 * onRefresh action in actions. layout() measures 480 by 800 px and runs the main looper before and
 * after, so posted work from setup or scrolling has finished before each assertion.
 */
package com.solvatia.release.widget

import android.app.Activity
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvatia.release.TestServer
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import com.solvatia.release.widget.pulltorefresh.layoutManager.BaseLinearLayoutManager
import me.drakeet.multitype.ItemViewBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * PullRecycler's parts that the list screen test (ListScreenTest) does not take: moving the list and
 * the error hint over it, which the commodity screens use.
 */
@RunWith(RobolectricTestRunner::class)
class PullRecyclerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    private lateinit var pullRecycler: PullRecycler
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private val actions = mutableListOf<Int>()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        pullRecycler = PullRecycler(activity)
        activity.setContentView(pullRecycler)
        val adapter = BaseMultiTypeAdapter(List(30) { "row $it" })
        adapter.register(String::class.java, object : ItemViewBinder<String, BaseViewHolder>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
                    BaseViewHolder(TextView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) })
            override fun onBindViewHolder(holder: BaseViewHolder, item: String) { (holder.itemView as TextView).text = item }
        })
        pullRecycler.setOnRefreshListener(object : PullRecycler.OnRecyclerRefreshListener {
            override fun onRefresh(action: Int) { actions.add(action) }
        })
        pullRecycler.setLayoutManager(BaseLinearLayoutManager(activity))
        pullRecycler.setAdapter(adapter)
        layout()
    }

    private fun layout() {
        // Runs work queued by setContentView and setAdapter before the forced measure.
        shadowOf(Looper.getMainLooper()).idle()
        pullRecycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pullRecycler.layout(0, 0, 480, 800)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun moveToPositionPutsTheRowAtTheTopAndScrollToTopGoesBack() {
        // Row 12 can reach the top: it starts at 1200 px, and 1200 plus the 800 px view still fits
        // within the 3000 px list.
        pullRecycler.moveToPosition(12)
        layout()
        assertEquals(12, pullRecycler.firstVisibleItemPosition)
        pullRecycler.scrollToTop()
        layout()
        assertEquals(0, pullRecycler.firstVisibleItemPosition)
    }

    @Test
    fun showErrorEndsTheRefreshAndATapOnTheHintRetries() {
        // refresh() itself reports one ACTION_PULL_TO_REFRESH before the error is shown.
        pullRecycler.refresh()
        pullRecycler.showError()
        assertFalse((pullRecycler.getChildAt(0) as SwipeRefreshLayout).isRefreshing)
        // Child 1 is the error hint laid over the list; showError must make it visible.
        val errorView = pullRecycler.getChildAt(1)
        assertEquals(View.VISIBLE, errorView.visibility)
        errorView.performClick()
        assertEquals(View.GONE, errorView.visibility)
        // Two pull actions: one from refresh() and one from the tap on the hint, which also hides
        // it.
        assertEquals(listOf(PullRecycler.ACTION_PULL_TO_REFRESH, PullRecycler.ACTION_PULL_TO_REFRESH), actions)
    }
}
