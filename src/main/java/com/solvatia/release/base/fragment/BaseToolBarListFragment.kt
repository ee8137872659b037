/*
 * Builds a pull-to-refresh list screen under a toolbar from the fragment_base_back_list layout.
 * initView takes the RecyclerView out of the PullRecycler. initData then registers this fragment
 * as the refresh listener and installs the layout manager, item decoration and adapter supplied by
 * the overridable hooks. The first refresh starts only once the enter animation ends, so loading
 * begins after the transition rather than during initData.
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
 * @Description:带有顶部title的全局刷新fragment
 */
abstract class BaseToolBarListFragment:BaseToolBarFragment(), PullRecycler.OnRecyclerRefreshListener{

    protected val mPullRecycler: PullRecycler by bindView(R.id.pullRecycler)

    protected lateinit var mRecyclerView : RecyclerView

    protected var mList = mutableListOf<Any?>()


    @CallSuper
    override fun initView(rootView: View) {
        mRecyclerView = mPullRecycler.recyclerView
    }

    override fun getLayoutId(): Int = R.layout.fragment_base_back_list

    @CallSuper
    override fun initData(savedInstanceState: Bundle?) {
        mPullRecycler.setOnRefreshListener(this)
        mPullRecycler.setLayoutManager(getLayoutManager())
        mPullRecycler.addItemDecoration(getItemDecoration())
        mPullRecycler.setAdapter(setUpAdapter())

    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        mPullRecycler.refresh()
    }

   abstract fun  setUpAdapter(): BaseMultiTypeAdapter

   open fun  getItemDecoration(): RecyclerView.ItemDecoration?{
      return DividerDecoration(context , R.drawable.list_divider)
   }

   open fun getLayoutManager(): ILayoutManager{
       return BaseLinearLayoutManager(context)
   }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
