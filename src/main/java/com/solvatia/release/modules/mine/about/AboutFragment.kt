/*
 * Shows an about page as a list whose rows come from the presenter and cannot be refreshed by
 * pulling. setUpAdapter registers one binder per row model class, so every item the presenter
 * returns must be one of those three classes. mList is shared: the adapter wraps it, and onRefresh
 * clears and refills it when action is 1. Dagger injects the presenter, attachView attaches this
 * view to it, and onDestroyView detaches it.
 */
package com.solvatia.release.modules.mine.about

import android.os.Bundle
import android.view.View
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackListFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.model.AboutImageBinderModel
import com.solvatia.release.model.AboutMenuBinderModel
import com.solvatia.release.model.AboutVersionInfoBinderModel
import com.solvatia.release.modules.mine.about.binder.AboutImageBinder
import com.solvatia.release.modules.mine.about.binder.AboutMenuViewBinder
import com.solvatia.release.modules.mine.about.binder.AboutVersionInfoBinder
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import javax.inject.Inject

class AboutFragment : BaseBackListFragment(), AboutContract.View {

    @Inject
    lateinit var mAboutPresenter: AboutPresenter

    private lateinit var adapter: BaseMultiTypeAdapter

    override fun initView(rootView: View) {
        super.initView(rootView)
        setTitle(R.string.about_title)
        // With the pull gesture off, rows change only when onRefresh runs.
        mPullRecycler.enablePullToRefresh(false)
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        // The adapter keeps mList itself, so clearing and refilling mList in onRefresh and then
        // calling notifyDataSetChanged redraws the rows. The adapter must exist before onRefresh,
        // since reading an unset lateinit throws.
        adapter = BaseMultiTypeAdapter(mList)
        adapter.register(AboutImageBinderModel::class.java, AboutImageBinder())
        adapter.register(AboutMenuBinderModel::class.java, AboutMenuViewBinder(18F))
        // The version row binder is given the presenter, so mAboutPresenter must already be
        // injected here or the lateinit read throws.
        adapter.register(AboutVersionInfoBinderModel::class.java, AboutVersionInfoBinder(mAboutPresenter))
        return adapter
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectAboutFragment(this)
    }

    override fun attachView() {
        mAboutPresenter.attachView(this)
    }

    override fun onRefresh(action: Int) {
        // Only action 1 loads rows. The old rows are cleared first, so each such call shows one
        // full set.
        if (action == 1) {
            mList.clear()
            mList.addAll(mAboutPresenter.createAboutData())
            adapter.notifyDataSetChanged()
            mPullRecycler.onRefreshCompleted()
        }
    }

    override fun showError() {

    }

    override fun complete() {

    }

    override fun onDestroyView() {
        // The presenter is detached before the base class tears down the view.
        mAboutPresenter.detachView()
        super.onDestroyView()
    }

    companion object {

        /**
         * An empty Bundle is set so that arguments is never null.
         */
        fun newInstance() = AboutFragment().apply {
            val args = Bundle()
            arguments = args
        }
    }
}
