/*
 * Shows a product list whose top rows are a fixed header (source, search, banner, category tabs),
 * followed by product rows that load one page at a time through the injected presenter. A
 * pull-to-refresh asks the presenter for the header data. When that succeeds, the header rows are
 * rebuilt, the tab data is given to the floating top tab strip, and the first page of products is
 * requested. Each product success appends rows and stores the next page number. Every change to
 * the shared items list is made against a snapshot and then pushed to the adapter with DiffUtil.
 * The floating tab strip and the in-list category row share currentTab and scrollX, so both show
 * the same selection and horizontal offset.
 */
package com.solvatia.release.modules.buyandearn.taobao

import com.solvatia.release.event.HideBottomBarEvent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.orhanobut.logger.Logger
import com.flyco.tablayout.listener.OnTabSelectListener
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseListFragment
import com.solvatia.release.commons.binder.ErrorBinder
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.model.BannerBinderModel
import com.solvatia.release.model.CategoryBinderModel
import com.solvatia.release.model.CommodityModel
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.model.LoadingBinderModel
import com.solvatia.release.model.ProductSourceBinderModel
import com.solvatia.release.model.SearchBinderModel
import com.solvatia.release.model.TBCommodityResponseModel
import com.solvatia.release.model.TBTopDataModel
import com.solvatia.release.modules.buyandearn.search.main.SearchActivity
import com.solvatia.release.modules.buyandearn.taobao.viewbinder.BannerViewBinder
import com.solvatia.release.modules.buyandearn.taobao.viewbinder.CategoryViewBinder
import com.solvatia.release.modules.buyandearn.taobao.viewbinder.CommodityViewBinder
import com.solvatia.release.modules.buyandearn.taobao.viewbinder.LoadingViewBinder
import com.solvatia.release.modules.buyandearn.taobao.viewbinder.ProductSourceViewBinder
import com.solvatia.release.modules.buyandearn.taobao.viewbinder.SearchViewBinder
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DeviceInfoUtil
import com.solvatia.release.widget.BaseHorizontalScrollView
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import com.solvatia.release.widget.pulltorefresh.binder.FooterViewBinder
import com.solvatia.release.widget.pulltorefresh.decoration.SpacingDecoration
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import com.solvatia.release.widget.tablayout.JszCommonTabLayout
import kotterknife.bindView
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * Acts as the presenter's view: setupActivityComponent injects the presenter, attachView attaches
 * it, and onDestroyView detaches it before the base teardown runs.
 */
class TBCommodityListFragment : BaseListFragment(), TBCommodityContract.View {

    private val viewTopSearch: View by bindView(R.id.view_top_search)
    private val viewTopCategory: View by bindView(R.id.view_top_category)
    private val horizontalScrollView: BaseHorizontalScrollView by bindView(R.id.horizontal_scroll_view)
    private val commonTabLayout: JszCommonTabLayout by bindView(R.id.common_tab_layout)
    private val fabToTop: FloatingActionButton by bindView(R.id.fab_to_top)
    /**
     * Created in setUpAdapter over the shared items list; every DiffUtil result is dispatched to
     * it.
     */
    private lateinit var adapter: BaseMultiTypeAdapter
    /**
     * Filled in dealTopCategoryListener and used only by the right-edge test in
     * scrollToCurrentTab.
     */
    private var screenWidth: Int = 0
    @Inject
    lateinit var mTBCommodityPresenter: TBCommodityPresenter
    private lateinit var categoryViewBinder: CategoryViewBinder
    private lateinit var bannerViewBinder: BannerViewBinder


    /**
     * Last horizontal offset of the floating tab strip, copied into the in-list category row and
     * read back from it.
     */
    private var scrollX = 0
    private var currentTab = 0

    /**
     * Screen position of the floating category bar, captured once its y is nonzero and then
     * compared against the in-list category row.
     */
    private val viewTopCategoryLocation = intArrayOf(0, 0)

    /**
     * Cached as viewTopSearch top minus bottom, so it is the negative height of the search bar;
     * for example, top 0 and bottom 48 give -48.
     */
    private var cateStickyViewOffsetY = 0

    /**
     * Next page to request; it starts at 1, and after a response a value of 0 means there are no
     * more pages.
     */
    private var page = 1

    /**
     * Stays null until the header data or a tab click supplies a category; it is then kept across
     * refreshes.
     */
    private var categoryId: Int? = null

    companion object {
        private val TAG = "TBCommodityListFragment"
        fun newInstance(): TBCommodityListFragment {
            val args = Bundle()
            val fragment = TBCommodityListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent
                .builder()
                .appComponent(appComponent)
                .build()
                .injectTBCommodityListFragment(this)
    }

    override fun attachView() {
        mTBCommodityPresenter.attachView(this)
    }

    override fun onDestroyView() {
        mTBCommodityPresenter.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        dealListScrollListener()
        dealTopCategoryListener()
        fabToTop.setOnClickListener {
            recycler.scrollToTop()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

    }

    private fun dealListScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The position indexes items directly, so adapter positions and list indexes must
                // stay equal.
                val firstVisibleItemPosition = recycler.getFirstVisibleItemPosition()
                this@TBCommodityListFragment.showHideTopStickyView(firstVisibleItemPosition)
                // The to-top button is hidden when the first row is at the top; this listener
                // never makes it visible again.
                if (firstVisibleItemPosition == 0) {
                    fabToTop.visibility = View.INVISIBLE
                }
                // The banner autoplays only while one of the three rows above the category row is
                // first visible; for example, it pauses once the category row or a product reaches
                // the top.
                if (items[firstVisibleItemPosition] is BannerBinderModel
                        || items[firstVisibleItemPosition] is ProductSourceBinderModel
                        || items[firstVisibleItemPosition] is SearchBinderModel) {
                    bannerViewBinder.getHolder()?.switchBanner(true)
                } else {
                    bannerViewBinder.getHolder()?.switchBanner(false)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The banner is paused during any drag or fling; when scrolling stops, onScrolled's
                // rule resumes it only while a header row is the first visible item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrolled(recyclerView, 0, 0)
                } else {
                    bannerViewBinder.getHolder()?.switchBanner(false)
                }
            }
        })
    }

    private fun dealTopCategoryListener() {
        viewTopSearch.setOnClickListener { SearchActivity.start(_mActivity) }
        screenWidth = DeviceInfoUtil.getScreenWidth(_mActivity)
        commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                val location = intArrayOf(0, 0)
                // Assumes the tab layout's first child is the LinearLayout holding the tabs in
                // order, so position indexes it directly.
                val tabContainer = commonTabLayout.getChildAt(0) as LinearLayout
                val tab = tabContainer.getChildAt(position)
                // location[0] is the tab's x on screen, and left is its x inside the scrolling
                // container; scrollToCurrentTab needs both.
                tab.getLocationOnScreen(location) //获取当前tab的左上角坐标
                val left = tab.left //获取左边可见坐标
                currentTab = position
                // Order matters here: first the floating strip scrolls and updates scrollX, then
                // that state is copied into the in-list row, then the list reloads for the new
                // tab.
                this@TBCommodityListFragment.scrollToCurrentTab(location[0], left)
                this@TBCommodityListFragment.setCategorySelect(false)
                this@TBCommodityListFragment.reLoadCommodityList(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        horizontalScrollView.setScrollViewListener(object : BaseHorizontalScrollView.OnScrollChangedListener {
            override fun onScrollChanged(scrollView: BaseHorizontalScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                // Each scroll of the floating strip is mirrored into the in-list category row, so
                // both rows keep the same offset.
                scrollX = x
                categoryViewBinder.scrollTabsTo(scrollX)
            }

        })
    }

    /**
     * true means the click came from the in-list row, so its tab and offset are copied into the
     * floating strip; false pushes the floating strip's state into the in-list row.
     */
    private fun setCategorySelect(isSticky: Boolean) {
        if (isSticky) {
            //每次再粘贴的时候无需判断点击和滑动,滑动效果[scrollX]也应该生效
            currentTab = categoryViewBinder.selectedTab()
            scrollX = categoryViewBinder.tabScrollX()
            commonTabLayout.setCurrentTab(currentTab)
            horizontalScrollView.smoothScrollTo(scrollX, 0)
            viewTopCategory.isEnabled = true
        } else {
            categoryViewBinder.selectTab(currentTab)
            categoryViewBinder.scrollTabsTo(scrollX)
        }
    }

    /**
     * 根据滑动列表的位置,显示或者隐藏悬浮框
     */
    private fun showHideTopStickyView(position: Int) {
        // A source or error row at the top hides the search bar, and any other row shows it.
        if (items[position] is ProductSourceBinderModel || items[position] is ErrorBinderModel) {
            //tab的商品源没有滑出界面时
            if (viewTopSearch.visibility == View.VISIBLE) {
                viewTopSearch.visibility = View.INVISIBLE
            }
        } else {
            if (viewTopSearch.visibility == View.INVISIBLE) {
                viewTopSearch.visibility = View.VISIBLE
                if (viewTopCategoryLocation[1] == 0) {
                    //第一次获取后不在修改值
                    viewTopCategory.getLocationOnScreen(viewTopCategoryLocation)
                }
                Logger.d(TBCommodityListFragment.TAG + "-viewTopCategoryLocation:x:" + viewTopCategoryLocation[0] + "\ny:" + viewTopCategoryLocation[1])
            }
        }
        // Once products, the category row or the loading row lead the list, the in-list category
        // row has scrolled off, so the floating bar is shown, disabled.
        if (items[position] is CommodityModel || items[position] is CategoryBinderModel
                || items[position] is LoadingBinderModel) {
            //category的title在显示时
            if (viewTopCategory.visibility == View.INVISIBLE) {
                viewTopCategory.visibility = View.VISIBLE
                viewTopCategory.isEnabled = false
            }

        } else {
            // With the banner first, the next row (the category row, by the order set in
            // onGetTBTopInfoSuccess) decides visibility. For example, with the bar at y 300, a row
            // at 350 hides the bar and a row at 280 shows it.
            if (items[position] is BannerBinderModel) {
                val holder = recyclerView.findViewHolderForAdapterPosition(position + 1)
                // A row not laid out yet lies below the screen, under the bar's y.
                val location = intArrayOf(0, Int.MAX_VALUE)
                holder?.itemView?.getLocationOnScreen(location)
                Logger.d("catelocation:x:" + location[0] + "\ny:" + location[1])
                if (location[1] >= viewTopCategoryLocation[1]) {
                    if (viewTopCategory.visibility == View.VISIBLE) {
                        viewTopCategory.visibility = View.INVISIBLE
                    }

                } else {
                    if (viewTopCategory.visibility == View.INVISIBLE) {
                        viewTopCategory.visibility = View.VISIBLE
                        viewTopCategory.isEnabled = false
                    }
                }

            } else {
                // Any other leading row, such as source, search, error or the load-more footer,
                // hides the floating bar.
                if (viewTopCategory.visibility == View.VISIBLE) {
                    viewTopCategory.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * 当前一级类目点击切换到商品时,也需要将那些不可见的一级类目滚动到固定位置
     *
     * @param currentTabX：当前点击一级类目的View绝对位置
     * @param tabLeft：当前点击一级类目的可见位置
     */
    private fun scrollToCurrentTab(currentTabX: Int, tabLeft: Int) {
        // With no tabs there is nothing to bring into view.
        if (commonTabLayout.tabCount <= 0) {
            return
        }
        // A tab within 70sp of the left edge is scrolled until its left sits 70sp from that edge.
        // One past screenWidth minus 140sp is scrolled until its left sits 140sp from the right.
        // For example, with screenWidth 1080, 140sp = 420 and tabLeft 1500, the target is 840 and
        // the tab lands at 660. Tabs in between leave scrollX unchanged.
        if (currentTabX < AppUtil.getInstance().sp2px(_mActivity, 70f)) {
            val targetScrollX = tabLeft - AppUtil.getInstance().sp2px(_mActivity, 70f)
            horizontalScrollView.smoothScrollTo(targetScrollX, 0)
            scrollX = targetScrollX
        } else if (currentTabX > screenWidth - AppUtil.getInstance().sp2px(_mActivity, 140f)) {

            val targetScrollX = tabLeft + AppUtil.getInstance().sp2px(_mActivity, 140f) - screenWidth
            horizontalScrollView.smoothScrollTo(targetScrollX, 0)
            scrollX = targetScrollX
        }
    }

    /**
     * Keeps the banner and category binders as fields. A tab click in the in-list row copies its
     * state to the floating strip and then reloads. Tab scrolling there moves the floating strip
     * without animation.
     */
    override fun setUpAdapter(): BaseMultiTypeAdapter {
        adapter = BaseMultiTypeAdapter(items)
        adapter.register(ProductSourceBinderModel::class.java, ProductSourceViewBinder())
        adapter.register(SearchBinderModel::class.java, SearchViewBinder())
        bannerViewBinder = BannerViewBinder()
        adapter.register(BannerBinderModel::class.java, bannerViewBinder)
        categoryViewBinder = CategoryViewBinder()
        categoryViewBinder.setOnTabClickListener { position ->
            setCategorySelect(true)
            reLoadCommodityList(position)
        }
        categoryViewBinder.setOnTabScrollListener {
            horizontalScrollView.scrollTo(it, 0)
        }
        adapter.register(CategoryBinderModel::class.java, categoryViewBinder)
        adapter.register(CommodityModel::class.java, CommodityViewBinder())
        adapter.register(Placeholder::class.java, FooterViewBinder())
        adapter.register(LoadingBinderModel::class.java, LoadingViewBinder())
        val binder = ErrorBinder()
        // Retry turns pull-to-refresh back on, since showError switched it off.
        binder.setOnRetryListener {
            recycler.refresh()
            recycler.enablePullToRefresh(true)
        }
        adapter.register(ErrorBinderModel::class.java, binder)
        return adapter
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        // A 1sp gap is converted to pixels and passed as the second argument of SpacingDecoration.
        val space = AppUtil.getInstance().sp2px(_mActivity, 1f)
        return SpacingDecoration(0, space)
    }

    /**
     * Pull-to-refresh resets page to 1 and reloads the header; the products follow from
     * onGetTBTopInfoSuccess. Any other action is load-more: a Placeholder footer is appended and
     * the next page is requested for the current category.
     */
    override fun onRefresh(action: Int) {
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            page = 1
            mTBCommodityPresenter.getTBTopInfo()
        } else {
            //添加上拉加载更多视图
            items.add(Placeholder())
            mTBCommodityPresenter.getCommodities(page, categoryId)
        }
    }

    /**
     * Set while a category reload is in flight, so the matching success drops the loading row;
     * cleared by that success or by showError.
     */
    private var reloadingCommodityList = false
    /**
     * 当点击category的时候，重新刷新当前列表
     */
    private fun reLoadCommodityList(position: Int) {
        recycler.moveToPosition(items.indexOfFirst { it is CategoryBinderModel })//header的头部一直固定,即使数据刷新了一样
        recycler.enableLoadMore(false)//此处重新刷新列表的时候,禁用上拉加载,避免在点击Category的时候发生上拉加载的问题
        reloadingCommodityList = true//此配置在上面,接口请求的时候就可以准确判断
        // For example, [source, search, banner, category, c1, c2, placeholder] becomes [source,
        // search, banner, category, loading], and the diff removes the old rows.
        val oldItems = ArrayList<Any?>()
        oldItems.addAll(items)
        items.removeAll { it is CommodityModel || it is Placeholder || it is LoadingBinderModel }
        items.add(LoadingBinderModel(""))
        val result = DiffUtil.calculateDiff(CommodityDiffCallback(oldItems, items), false)
        result.dispatchUpdatesTo(adapter)
        // Cached once; the negative value scrolls the list back by the search bar's height.
        if (cateStickyViewOffsetY == 0) {
            cateStickyViewOffsetY = viewTopSearch.top - viewTopSearch.bottom
        }
        //请求数据前,先将category高度的距离补全
        recyclerView.scrollBy(0, cateStickyViewOffsetY)
        //当重新刷新列表的时候,保证page=1，在第一次第一次错误的时候,可以在errorView上拉筛选或者下拉刷新获取第一页请求
        page = 1
        // Throws if no category row exists, and position must be within that row's category list.
        val target = items.asSequence().first { it is CategoryBinderModel } as CategoryBinderModel
        categoryId = target.categorys[position].id.toInt()
        mTBCommodityPresenter.getCommodities(page, categoryId)
    }

    /**
     * Rebuilds the header in a fixed order with category right after banner, which
     * showHideTopStickyView relies on. Clearing the list drops the old product rows, so the diff
     * removes them.
     */
    override fun onGetTBTopInfoSuccess(tbTopDataModel: TBTopDataModel) {
        //看看都有什么类型的元素需要同时在头部显示
        val oldItems = items.toMutableList()
        items.clear()
        items.add(ProductSourceBinderModel(""))
        items.add(SearchBinderModel(""))
        items.add(BannerBinderModel(tbTopDataModel.carousel))
        items.add(CategoryBinderModel(tbTopDataModel.categories))
        val result = DiffUtil.calculateDiff(CommodityDiffCallback(oldItems, items), false)
        result.dispatchUpdatesTo(adapter)
        commonTabLayout.setTabData(mTBCommodityPresenter.getTopStickData(tbTopDataModel.categories))
        // A category chosen earlier survives pull-to-refresh; only the first load takes the first
        // category, so categories must not be empty.
        if (categoryId == null) {
            //TBTop接口只默认请求一次,其他时候都是通过一级类目点击进行其他categoryId的传递的时候
            categoryId = tbTopDataModel.categories[0].id.toInt()
        }
        // page was reset to 1 in onRefresh, so this loads the first page.
        mTBCommodityPresenter.getCommodities(page, categoryId)
    }

    override fun onGetTBCommoditiesSuccess(tbCommodityResponseModel: TBCommodityResponseModel) {
        // The snapshot is taken before the footer or loading row goes, so the diff removes it too.
        val oldItems = ArrayList<Any?>()
        oldItems.addAll(items)
        // After a load-more, the last row is the Placeholder footer added in onRefresh; for
        // example, with page 3 the footer goes before page 4's products are appended.
        if (page != 1) {
            items.remove(items.last())
        }
        // After a category reload, page is 1 and the last row is the loading row added in
        // reLoadCommodityList.
        if (reloadingCommodityList) {
            reloadingCommodityList = false
            items.remove(items.last())
        }
        // A nextPage of 0 turns load-more off; any other value is the page requested next.
        page = tbCommodityResponseModel.nextPage
        recycler.enableLoadMore(page != 0)
        items.addAll(tbCommodityResponseModel.products)
        val result = DiffUtil.calculateDiff(CommodityDiffCallback(oldItems, items), false)
        result.dispatchUpdatesTo(adapter)
    }

    /**
     * The banner resumes when this fragment becomes visible and pauses in onSupportInvisible.
     */
    override fun onSupportVisible() {
        EventBus.getDefault().post(HideBottomBarEvent(false))
        super.onSupportVisible()
        bannerViewBinder.getHolder()?.switchBanner(true)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        bannerViewBinder.getHolder()?.switchBanner(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tb_commodity_list
    }

    override fun showError() {
        // No loading row is left for a later success to drop.
        reloadingCommodityList = false
        // The whole list, header included, becomes one error row. As a result,
        // showHideTopStickyView hides the search bar, and pull-to-refresh stays off until Retry.
        items.clear()
        items.add(ErrorBinderModel())
        adapter.notifyDataSetChanged()
        recycler.enablePullToRefresh(false)
    }

    /**
     * Ends the refresh indicator.
     */
    override fun complete() {
        recycler.onRefreshCompleted()
    }
}
