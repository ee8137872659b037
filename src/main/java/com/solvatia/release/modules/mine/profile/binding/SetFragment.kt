/*
 * Shows a settings list of menu rows and a logout row, filled from SetPresenter.createMenuData
 * when onRefresh gets action 1. Menu clicks are routed by string resource id to other fragments or
 * to a clear-cache dialog. The logout row opens a confirmation that calls SetPresenter.logOut, and
 * the presenter reports success back through onLoginOutSuccess. setPresenter is injected in
 * setupActivityComponent and adapter is created in setUpAdapter; both are lateinit, so those must
 * run before attachView, onRefresh or any click reaches them.
 */
package com.solvatia.release.modules.mine.profile.binding

import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackListFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.model.LogOutBinderModel
import com.solvatia.release.model.MenuBinderModel
import com.solvatia.release.modules.intro.IntroActivity
import com.solvatia.release.modules.mine.about.AboutFragment
import com.solvatia.release.modules.mine.notification.NotificationFragment
import com.solvatia.release.modules.mine.service.ServiceFragment
import com.solvatia.release.modules.mine.set.servicecenter.websocket.RTMClientManager
import com.solvatia.release.modules.mine.setting.viewbinder.LogOutItemBinder
import com.solvatia.release.modules.mine.setting.viewbinder.SettingMenuViewBinder
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.CacheUtils
import com.solvatia.release.utils.DialogUtils
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import javax.inject.Inject
import org.java_websocket.framing.CloseFrame

class SetFragment : BaseBackListFragment(), SetContract.View {

    private lateinit var adapter: BaseMultiTypeAdapter

    override fun showError() {
    }

    @Inject
    lateinit var setPresenter: SetPresenter

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder().appComponent(appComponent).build().injectSetFragment(this)
    }

    override fun attachView() {
        setPresenter.attachView(this)
    }


    /**
     * Detaches before the base teardown so the presenter drops its reference to this view while
     * the view is being destroyed.
     */
    override fun onDestroyView() {
        setPresenter.detachView()
        super.onDestroyView()
    }


    override fun initView(rootView: View) {
        super.initView(rootView)
        setTitle(R.string.set_title)
        // With no item animator, the single-row notifyItemChanged in updateCacheSize redraws the
        // row in place without a change animation.
        mPullRecycler.recyclerView.itemAnimator = null
        rootView.setBackgroundColor(AppUtil.getInstance().getColor(R.color.color_243_244_246))
        mRecyclerView.setPadding(0, AppUtil.getInstance().sp2px(_mActivity, 10f), 0, 0)
        // Pull-to-refresh is off, so the list is only filled when onRefresh is called with action
        // 1.
        mPullRecycler.enablePullToRefresh(false)

    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        adapter = BaseMultiTypeAdapter(mList)
        val menuViewBinder = SettingMenuViewBinder(13f)
        menuViewBinder.onMenuClickListener = (object :
            SettingMenuViewBinder.OnMenuClickListener {
            // menuName is the string resource id the presenter gave each MenuBinderModel; an id
            // with no branch here does nothing.
            override fun onMenuClick(menuName: Int, cachesize: String) {
                when (menuName) {
                    R.string.set_service_help -> {
                        //客服与帮助
                        start(ServiceFragment.newInstance(), SINGLETASK)
                    }
                    R.string.set_clear_cache -> {
                        //清除缓存
                        showClearCacheDialog(cachesize)
                    }
                    R.string.set_about_jiu_soft -> {
                        //关于我们
                        start(AboutFragment.newInstance(), SINGLETASK)
                    }
                    R.string.set_notification -> {
                        //消息通知
                        start(NotificationFragment.newInstance(), SINGLETASK)
                    }
                }
            }
        })
        adapter.register(MenuBinderModel::class.java, menuViewBinder)
        val logOutViewBinder = LogOutItemBinder()
        // Only the positive button of the confirmation calls logOut; cancelling leaves the session
        // untouched.
        logOutViewBinder.setOnLogOutClickListener {
            DialogUtils.showDialog(_mActivity,
                null,
                "确定要退出登录吗？",
                "确定",
                MaterialDialog.SingleButtonCallback { _, _ -> setPresenter.logOut() },
                "取消",
                null,
                true,
                null)
        }
        adapter.register(LogOutBinderModel::class.java, logOutViewBinder)
        return adapter
    }


    fun updateCacheSize(cachesize: String?) {
        // Requires onRefresh to have filled the list: an empty list throws an index error, and a
        // non-menu row at index 2 throws a cast error.
        val menuMode = mList[2] as MenuBinderModel
        // The size is read again from CacheUtils after clearing, and `!!` throws if getCacheSize
        // returns null.
        menuMode.tipStr = CacheUtils.getInstance().getCacheSize(_mActivity)!!
        // Notifies only row 2 with a payload, so the RecyclerView rebinds that one row instead of
        // the whole list.
        adapter.notifyItemChanged(2, "update")
    }

    fun showClearCacheDialog(cachesize: String) {
        // On confirm, the cache is cleared first and then row 2 is refreshed, so it shows the size
        // left after clearing.
        val callback = MaterialDialog.SingleButtonCallback { dialog, which ->
            CacheUtils.getInstance().clearCache(_mActivity)
            updateCacheSize("0kb")
        }
        DialogUtils.showDialog(_mActivity,
            null,
            "确定要清除缓存吗？",
            "确定",
            callback,
            "取消",
            null,
            true,
            null)
    }


    companion object {
        fun newInstance(): SetFragment {
            val args = Bundle()
            val fragment = SetFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun onRefresh(action: Int) {
        // Replaces the whole list with fresh presenter rows, so a new cache size is picked up,
        // then stops the refresh indicator.
        if (action == 1) {
            mList.clear()
            mList.addAll(setPresenter.createMenuData())
            adapter.notifyDataSetChanged()
            mPullRecycler.onRefreshCompleted()
        }
    }

    override fun onLoginOutSuccess() {
        //退出成功
        DrawableUtils.showToast(_mActivity, "退出登录成功")
        // The websocket client is closed with the normal close code before leaving; finishing the
        // activity keeps back navigation from returning to the logged-out screen.
        RTMClientManager.getInstance().closeClient(CloseFrame.NORMAL,"ws_normal_close")
        IntroActivity.start(_mActivity)
        _mActivity.finish()
    }

    override fun complete() {
        mPullRecycler.onRefreshCompleted()
    }

}
