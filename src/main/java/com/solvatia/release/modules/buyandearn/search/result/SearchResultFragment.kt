/*
 * Shows paged commodity search results for a keyword passed in the arguments, with sort,
 * coupon-only and re-search controls above a pull-to-refresh list. Each filter change stores its
 * value in a field and calls refresh. onRefresh then passes the keywords, sort key, coupon flag
 * and page to the injected presenter. The presenter answers through onSearchSuccess, showError and
 * complete, which rewrite the shared mList and notify the adapter. initData reads price labels
 * from the presenter, so initPriceBuilder must have built them first.
 */
package com.solvatia.release.modules.buyandearn.search.result

import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackListFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.commons.binder.ErrorBinder
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.model.CommodityModel
import com.solvatia.release.model.ErrorBinderModel
import com.solvatia.release.model.SearchResultModel
import com.solvatia.release.modules.buyandearn.search.main.SearchFragment
import com.solvatia.release.modules.buyandearn.taobao.viewbinder.CommodityViewBinder
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import com.solvatia.release.widget.pulltorefresh.binder.EmptyViewBinder
import com.solvatia.release.widget.pulltorefresh.binder.FooterViewBinder
import com.solvatia.release.widget.pulltorefresh.model.IconLabel
import com.solvatia.release.widget.pulltorefresh.model.Placeholder
import com.kyleduo.switchbutton.SwitchButton
import javax.inject.Inject
import kotterknife.bindView

/*
* 功能：搜索结果页
*/
class SearchResultFragment: BaseBackListFragment(),
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener,
        SearchResultContract.View{
    private val llSearch: LinearLayout by bindView(R.id.ll_search)
    private val rgFilterCondition: RadioGroup by bindView(R.id.rg_filter_condition)
    private val rbPrice by lazy { rgFilterCondition.findViewById<RadioButton>(R.id.rb_price) }
    private val switchButtonOnlyCoupon: SwitchButton by bindView(R.id.switch_button_only_coupon)
    private val fabToTop: FloatingActionButton by bindView(R.id.fab_to_top)
    //按销量排序
    private var sortKey = "tk_total_sales"
    /**
     * Index into priceSorts and the presenter's price labels for the next price tap. It flips
     * between 0 and 1 and resets to 0 when another sort is chosen.
     */
    private var sortIndex = 0
    private val priceSorts = listOf("price_asc","price_des")
    /**
     * Sent to the presenter as 1 when only coupon items are wanted, otherwise 0.
     */
    private var onlyCoupon = 0
    private var keyWords = ""
    /**
     * Page to request next: reset to 1 on pull-to-refresh, otherwise the nextPage value from the
     * last response, where 0 means there are no more pages.
     */
    private var page = 1
    /**
     * Assigned in setUpAdapter and backed by mList, so each change to mList must be followed by a
     * notify call on it.
     */
    private lateinit var adapter: BaseMultiTypeAdapter
    @Inject lateinit var mSearchResultPresenter: SearchResultPresenter
    companion object {
        private const val KEY_WORDS = "key_wordsSearchResultFragment"

        fun newInstance(keyWords: String): SearchResultFragment {
            val args = Bundle()
            args.putString(KEY_WORDS, keyWords)
            val fragment = SearchResultFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_search_result

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder().appComponent(appComponent).build().injectSearchResultFragment(this)
    }

    override fun attachView() {
        mSearchResultPresenter.attachView(this)
    }

    override fun onDestroyView() {
        mSearchResultPresenter.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        mSearchResultPresenter.initPriceBuilder(rootView)
        llSearch.setOnClickListener(this)
        rgFilterCondition.setOnCheckedChangeListener(this)
        switchButtonOnlyCoupon.setOnCheckedChangeListener(this)
        fabToTop.setOnClickListener(this)

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Arguments are set only by newInstance; the !! throws if the fragment was created another
        // way.
        keyWords = arguments!!.getString(KEY_WORDS)
        setTitle(keyWords)
        // Starts the price button on its neutral label, matching sortIndex 0.
        rbPrice.text = mSearchResultPresenter.mSortPriceNormalBuilder
    }

    override fun onClick(v: View?) {
        when(v){
            //重新搜索
            llSearch -> startForResult(SearchFragment.newInstance(""),2)
            //回到顶部
            fabToTop -> mPullRecycler.scrollToTop()
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        //搜索结果为空的时候，cleanCheck会触发OnCheckedChanged事件，当checkedId=-1时，不应处理
        if (checkedId == -1) return
        when(checkedId) {
            R.id.rb_recommend -> sortKey = "tk_total_sales"
            R.id.rb_sale_count -> sortKey = "total_sales_des"

        }
        // Choosing recommend or sales resets the price button to its neutral look, so the next
        // price tap starts with ascending order.
        if (checkedId != R.id.rb_price){
            rbPrice.setTextColor(AppUtil.getInstance().getColor(R.color.color_102_102_102))
            rbPrice.text = mSearchResultPresenter.mSortPriceNormalBuilder
            sortIndex = 0
        }else {
            // Unchecks the price button so that tapping it again fires a new change, because
            // RadioGroup reports nothing when an already checked button is pressed; the resulting
            // -1 callback returns early.
            group.clearCheck()
            rbPrice.setTextColor(AppUtil.getInstance().getColor(R.color.colorPrimary))
            rbPrice.text = mSearchResultPresenter.mSortPriceBuilders[sortIndex]
            // Example: the first tap sends price_asc and moves sortIndex to 1; the next tap sends
            // price_des and moves it back to 0.
            sortKey = priceSorts[sortIndex]
            //切换
            sortIndex++
            sortIndex %= 2
        }
        // Every accepted change reloads the list through onRefresh.
        mPullRecycler.refresh()
    }

    override fun onCheckedChanged(compoundButton: CompoundButton?, isOnlyCoupon: Boolean) {
        onlyCoupon = if (isOnlyCoupon) 1 else 0
        // Reloads with the new coupon flag.
        mPullRecycler.refresh()
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        adapter = BaseMultiTypeAdapter(mList)
        // Placeholder renders as the load-more footer, ErrorBinderModel as a retry row and
        // IconLabel as the empty-state view.
        adapter.register(CommodityModel::class.java, CommodityViewBinder())
        adapter.register(Placeholder::class.java, FooterViewBinder())
        val errorBinder = ErrorBinder()
        // Retry reloads and restores pull-to-refresh, which showError turned off.
        errorBinder.setOnRetryListener {
            mPullRecycler.refresh()
            mPullRecycler.enablePullToRefresh(true)
        }
        adapter.register(ErrorBinderModel::class.java, errorBinder)
        adapter.register(IconLabel::class.java, EmptyViewBinder())
        return adapter
    }

    override fun onRefresh(action: Int) {
        // 1：下拉刷新
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH){
            page = 1
        }else{
            // Load-more keeps the current page value and appends a footer row, which
            // onSearchSuccess removes again when results arrive.
            mList.add(Placeholder())
        }
        mSearchResultPresenter.searchCommodities(keyWords,sortKey,onlyCoupon,page)
    }

    /**
     * Turns the re-search entry, every sort button and the coupon switch on or off together.
     */
    override fun switchFilterView(enabled: Boolean) {
        llSearch.isEnabled = enabled
        val size = rgFilterCondition.childCount
        for (i in 0 until size){
            rgFilterCondition.getChildAt(i).isEnabled = enabled
        }
        switchButtonOnlyCoupon.isEnabled = enabled
    }

    override fun onSearchSuccess(searchResultModel: SearchResultModel) {
        // A first-page result replaces the whole list; a later page first removes the footer
        // Placeholder added in onRefresh.
        if (page == 1){
            adapter.notifyItemRangeRemoved(0,mList.size)
            mList.clear()
        }else{
            mList.removeAt(mList.lastIndex)
        }
        page = searchResultModel.nextPage
        // A nextPage of 0 turns load-more off.
        mPullRecycler.enableLoadMore(page != 0)
        val oldSize = mList.size
        mList.addAll(searchResultModel.list)
        var size = searchResultModel.list.size
        // Example: 20 items plus the footer become 20 items, and 10 new ones are then inserted at
        // position 20. If the list is still empty afterwards, a single IconLabel empty row is
        // inserted at position 0 instead.
        if (mList.isEmpty()){
            mList.add(IconLabel(R.drawable.ic_commodity_empty,"没有找到相关的商品"))
            size = 1
        }
        adapter.notifyItemRangeInserted(oldSize,size)
    }

    /**
     * Replaces all rows with one error row and blocks pull-to-refresh until the retry listener
     * turns it back on.
     */
    override fun showError() {
        mList.clear()
        mList.add(ErrorBinderModel())
        adapter.notifyDataSetChanged()
        mPullRecycler.enablePullToRefresh(false)
    }

    /**
     * Ends the refresh or load-more indicator once the presenter reports that the request is
     * finished.
     */
    override fun complete() {
        mPullRecycler.onRefreshCompleted()
    }

}
