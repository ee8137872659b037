/*
 * Puts each widget the app offers inside a real activity under Robolectric and checks what callers
 * see. That covers PasswordInputView's drawing, BaseScrollView's border and scroll reports, and
 * BaseHorizontalScrollView's scroll callback. It also covers BaseViewPager's scroll switch,
 * PullRecycler's load-more with a staggered grid, and TitleToolbarActivity's title and home
 * button. layOut forces an exact measure and layout, then runs what the main looper has queued;
 * host sets a view of fixed size as content before calling layOut. Clock-driven behaviour is
 * advanced with idleFor, so waits take no real time.
 */
package com.solvatia.release.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.solvatia.release.R
import com.solvatia.release.TestServer
import com.solvatia.release.base.activity.TitleToolbarActivity
import com.solvatia.release.component.AppComponent
import com.solvatia.release.utils.AppStatusTracker
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.BaseViewHolder
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import com.solvatia.release.widget.pulltorefresh.layoutManager.BaseStaggeredGridLayoutManager
import me.drakeet.multitype.ItemViewBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The widgets offered to callers (issue 16), each in a layout that holds it.
 */
@RunWith(RobolectricTestRunner::class)
class OfferedWidgetsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()
    }

    /**
     * setup() takes a plain Activity through create, start and resume, so it can host views.
     */
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun layOut(view: View, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        // Runs the tasks the layout posted to the main looper, so callbacks they trigger have
        // happened before the test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Sets the view, at a fixed size, as the activity's content and lays it out. */
    private fun host(activity: Activity, view: View, width: Int, height: Int) {
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(width, height)) })
        layOut(view, width, height)
    }

    /**
     * ScrollView and HorizontalScrollView measure their child with no limit in the scrolling
     * direction, so a bare View takes its minimum size there; that makes the content larger than
     * its host.
     */
    private fun tall(activity: Activity, width: Int, height: Int) = View(activity).apply { minimumWidth = width; minimumHeight = height }

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun passwordInputViewHasSixCellsAtAnyDensityAndFillsOnePerTypedCharacter() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.borderColor, "#FF0000")
                .addAttribute(R.attr.passwordColor, "#000000").build()
        val view = PasswordInputView(activity(), attrs)
        // Four characters for six cells, so two cells must stay empty.
        view.setText("1234")
        layOut(view, 600, 100)
        val bitmap = Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Separators every 100 px (six cells), none in between.
        for (x in listOf(100, 200, 300, 400, 500)) assertEquals(Color.RED, bitmap.getPixel(x, 90))
        // A point inside the first cell, away from separators, must read white.
        assertEquals(Color.WHITE, bitmap.getPixel(33, 90))
        // Characters in the first four cells, the last two empty.
        fun inked(cell: Int) = (cell * 100 + 10 until cell * 100 + 90).any { x ->
            (15 until 85).any { y -> Color.red(bitmap.getPixel(x, y)) < 128 }
        }
        assertEquals(listOf(true, true, true, true, false, false), (0 until 6).map { inked(it) })
    }

    @Test
    fun baseScrollViewReportsBordersAndTheFlingAfterTheLiftAndScrollsToTop() {
        val activity = activity()
        val scrollView = BaseScrollView(activity)
        // Content 2000 px tall in a 500 px host allows scrolling from 0 to 1500.
        scrollView.addView(tall(activity, 300, 2000))
        host(activity, scrollView, 300, 500)
        val borders = ArrayList<String>()
        val scrolls = ArrayList<Int>()
        scrollView.setOnBorderListener(object : BaseScrollView.OnBorderListener {
            override fun onReachTop() { borders.add("top") }
            override fun onReachBottom() { borders.add("bottom") }
        })
        scrollView.setOnScrollListener(object : BaseScrollView.OnScrollListener {
            override fun onScroll(scrollY: Int) { scrolls.add(scrollY) }
        })

        val now = SystemClock.uptimeMillis()
        // A lift with no preceding down, sent straight to onTouchEvent; the test expects it to
        // start the after-lift report checked 30 ms later.
        scrollView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // 1500 is 2000 minus 500, the lowest position, so atBottom must hold at once.
        scrollView.scrollTo(0, 1500)
        assertTrue(scrollView.atBottom)
        // Advances the looper clock by 30 ms so delayed checks posted after the lift run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
        // The position after the lift is reported once it stops changing.
        assertEquals(1500, scrolls.last())

        val toTop = BaseScrollView.ScrollToTop()
        toTop.scrollView = scrollView
        // ScrollToTop is given the view first and then run directly; a second of looper time must
        // bring it to 0.
        toTop.run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(0, scrollView.scrollY)
        assertTrue(scrollView.atTop)
        // distinct drops repeated reports; the bottom must come before the top.
        assertEquals(listOf("bottom", "top"), borders.distinct())
    }

    @Test
    fun baseHorizontalScrollViewReportsEachScroll() {
        val activity = activity()
        val scrollView = BaseHorizontalScrollView(activity)
        scrollView.addView(tall(activity, 2000, 100))
        host(activity, scrollView, 300, 100)
        val seen = ArrayList<String>()
        scrollView.setScrollViewListener(object : BaseHorizontalScrollView.OnScrollChangedListener {
            override fun onScrollChanged(scrollView: BaseHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                seen.add("$oldx->$x at ${scrollView.scrollX}")
            }
        })
        // Content 2000 px wide in a 300 px host allows up to 1700, so 400 is not clamped.
        scrollView.scrollTo(400, 0)
        // Exactly one callback, with old x 0 and new x 400, and scrollX already 400 when it runs.
        assertEquals(listOf("0->400 at 400"), seen)
    }

    /**
     * Drags from x 450 to 50 at y 50 in events 10 ms apart, then gives the pager a second to
     * settle on its page.
     */
    private fun swipeLeft(pager: BaseViewPager) {
        val start = SystemClock.uptimeMillis()
        var t = start
        fun send(action: Int, x: Float) {
            // Every event keeps the drag's start as its down time while its own time moves on, as
            // one gesture needs.
            pager.dispatchTouchEvent(MotionEvent.obtain(start, t, action, x, 50f, 0))
            t += 10
        }
        send(MotionEvent.ACTION_DOWN, 450f)
        // Dispatching rather than calling onTouchEvent lets the pager's intercept step see the
        // drag too.
        for (x in listOf(420f, 380f, 300f, 200f, 100f, 50f)) send(MotionEvent.ACTION_MOVE, x)
        send(MotionEvent.ACTION_UP, 50f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
    }

    @Test
    fun baseViewPagerSwipesOnlyWhileItCanScroll() {
        val activity = activity()
        val pager = BaseViewPager(activity)
        // Three text pages; instantiateItem adds the view and returns it as its key, which
        // isViewFromObject compares by identity.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun isViewFromObject(view: View, any: Any) = view === any
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                    TextView(container.context).apply { text = "page $position"; container.addView(this) }
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        host(activity, pager, 480, 300)
        pager.setCanScroll(false)
        swipeLeft(pager)
        // A 400 px drag across a 480 px pager would turn the page, but with scrolling off it stays
        // on page 0.
        assertEquals(0, pager.currentItem)
        pager.setCanScroll(true)
        swipeLeft(pager)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun staggeredGridLoadsMoreWhenItsLastRowShows() {
        val activity = activity()
        val recycler = PullRecycler(activity)
        // 21 rows of 100 px in two columns stand about 11 rows, 1100 px, high, far beyond the 400
        // px host.
        val items = MutableList<Any?>(21) { "row $it" }
        val adapter = BaseMultiTypeAdapter(items)
        adapter.register(String::class.java, object : ItemViewBinder<String, BaseViewHolder>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
                    BaseViewHolder(TextView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) })
            override fun onBindViewHolder(holder: BaseViewHolder, item: String) { (holder.itemView as TextView).text = item }
        })
        val actions = ArrayList<Int>()
        recycler.setOnRefreshListener(object : PullRecycler.OnRecyclerRefreshListener {
            override fun onRefresh(action: Int) { actions.add(action) }
        })
        recycler.setLayoutManager(BaseStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        recycler.setAdapter(adapter)
        recycler.enableLoadMore(true)
        host(activity, recycler, 480, 400)
        // The first layout shows only the top rows, so no load more may be reported yet.
        assertTrue(actions.isEmpty())
        recycler.recyclerView.scrollToPosition(20)
        layOut(recycler, 480, 400)
        // Jumping to the last item and laying out again must report load more exactly once.
        assertEquals(listOf(PullRecycler.ACTION_LOAD_MORE_REFRESH), actions)
    }

    /**
     * A minimal TitleToolbarActivity: the shared toolbar layout, no component setup, and a title
     * set after the base initData.
     */
    class TitledActivity : TitleToolbarActivity() {
        override fun getLayoutId() = R.layout.layout_base_toolbar
        override fun setUpActivityComponent(appComponent: AppComponent) {}
        override fun initData(savedInstanceState: Bundle?) {
            super.initData(savedInstanceState)
            setTitle("我的订单")
        }
    }

    @Test
    fun titleToolbarActivityShowsItsTitleInTheMiddleAndGoesBackFromHome() {
        // Set before the activity is built, so whatever TitleToolbarActivity reads of the status
        // at creation sees STATUS_NORMAL.
        AppStatusTracker.getInstance().setAppStatus(AppStatusTracker.STATUS_NORMAL)
        val activity = Robolectric.buildActivity(TitledActivity::class.java).setup().get()
        assertEquals("我的订单", activity.findViewById<TextView>(R.id.textView_title).text.toString())
        // The title shows in textView_title while the action bar's own title stays empty, so it
        // does not appear twice.
        assertEquals("", activity.supportActionBar!!.title.toString())
        shadowOf(activity).clickMenuItem(android.R.id.home)
        // The home button must finish the activity.
        assertTrue(activity.isFinishing)
    }
}
