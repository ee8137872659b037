/*
 * Wires a pull-to-refresh list through the base class hooks. initView takes the inner
 * RecyclerView, initData installs listener, layout manager, decoration and adapter, and
 * onLazyInitView triggers the load. Subclasses overriding initView or initData must call super, as
 * @CallSuper marks.
 */
package com.solvatia.release.base.fragment

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.solvatia.release.widget.pulltorefresh.PullRecycler
import com.solvatia.release.widget.pulltorefresh.decoration.DividerDecoration
import com.solvatia.release.widget.pulltorefresh.layoutManager.BaseLinearLayoutManager
import com.solvatia.release.widget.pulltorefresh.layoutManager.ILayoutManager
import kotterknife.bindView

/**
 * The base of the list screens without a toolbar (tab pages and pager pages): a PullRecycler whose
 * first refresh starts when the screen is first shown.
 */
abstract class BaseListFragment : BaseFragment(), PullRecycler.OnRecyclerRefreshListener {

    protected val recycler: PullRecycler by bindView(R.id.pullRecycler)

    /**
     * Assigned in initView.
     */
    protected lateinit var recyclerView: RecyclerView

    protected var items: MutableList<Any?> = ArrayList()

    @CallSuper
    override fun initView(rootView: View) {
        // recyclerView can be read only after this super call; earlier access throws.
        recyclerView = recycler.recyclerView
    }

    @CallSuper
    override fun initData(savedInstanceState: Bundle?) {
        // The listener is set here, before onLazyInitView calls refresh(), so the first load
        // reaches this fragment's refresh callback.
        recycler.setOnRefreshListener(this)
        recycler.setLayoutManager(getLayoutManager())
        recycler.addItemDecoration(getItemDecoration())
        recycler.setAdapter(setUpAdapter())
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        recycler.refresh()
    }

    abstract fun setUpAdapter(): BaseMultiTypeAdapter

    open fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return DividerDecoration(context, R.drawable.list_divider)
    }

    open fun getLayoutManager(): ILayoutManager {
        return BaseLinearLayoutManager(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_list
    }
}
