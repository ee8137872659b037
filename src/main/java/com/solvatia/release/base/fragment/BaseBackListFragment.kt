/*
 * Shows a pull-to-refresh list under the back-button toolbar. The layout's PullRecycler gets its
 * refresh listener, layout manager, divider decoration and adapter from overridable hooks. The
 * first load starts only after the enter animation ends, through refresh().
 */
package com.solvatia.release.base.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import com.solvatia.release.widget.pulltorefresh.decoration.DividerDecoration
import com.solvatia.release.widget.pulltorefresh.layoutManager.BaseLinearLayoutManager
import com.solvatia.release.widget.pulltorefresh.layoutManager.ILayoutManager
import kotterknife.bindView

abstract class BaseBackListFragment : BaseBackFragment(), PullRecycler.OnRecyclerRefreshListener {

    /**
     * Resolved lazily from the layout given by getLayoutId, so it can only be read once that view
     * exists.
     */
    protected val mPullRecycler: PullRecycler by bindView(R.id.pullRecycler)

    protected lateinit var mRecyclerView: RecyclerView
    /**
     * Starts empty and is left for subclasses to fill with rows of any type.
     */
    protected var mList: MutableList<Any?> = ArrayList()

    override fun initView(rootView: View) {
        mRecyclerView = mPullRecycler.recyclerView
    }

    override fun initData(savedInstanceState: Bundle?) {
        mPullRecycler.setOnRefreshListener(this)
        mPullRecycler.setLayoutManager(getLayoutManager())
        mPullRecycler.addItemDecoration(getItemDecoration())
        // The adapter comes from the abstract setUpAdapter, so every subclass must supply one.
        mPullRecycler.setAdapter(setUpAdapter())
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Loading begins only after the enter transition. The refresh listener registered in
        // initData is set before this point.
        mPullRecycler.refresh()
    }

    abstract fun setUpAdapter(): BaseMultiTypeAdapter

    open fun getItemDecoration(): RecyclerView.ItemDecoration? {
        // By default, list_divider is drawn between rows. Override this to change or drop the
        // divider.
        return DividerDecoration(context, R.drawable.list_divider)
    }

    open fun getLayoutManager(): ILayoutManager {
        return BaseLinearLayoutManager(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_back_list
    }
}
