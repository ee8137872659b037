/*
 * Builds the settings rows for SetFragment and runs the logout request. createMenuData reads the
 * current cache size once per call and places it on the clear-cache row. logOut shows a loading
 * dialog, calls the API off the main thread, and on success clears local login state before
 * telling the view.
 */
package com.solvatia.release.modules.mine.profile.binding

import com.solvatia.release.R
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.model.LogOutBinderModel
import com.solvatia.release.model.MenuBinderModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.CacheUtils
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.schedulers.Schedulers
import javax.inject.Inject

class SetPresenter @Inject constructor(private val mApi: Api) : RxPresenter<SetContract.View>() {


    /**
     * The order here fixes the row indexes, and SetFragment.updateCacheSize reads index 2 as the
     * clear-cache row. The notification row opens NotificationFragment.
     */
    fun createMenuData(): List<Any> {
        val dataList = ArrayList<Any>()
        // Read once per call, so the row shows the size as of the last refresh; `!!` throws if
        // getCacheSize returns null.
        val cacheSize = CacheUtils.getInstance().getCacheSize(context)!!
        dataList.add(MenuBinderModel(R.string.set_service_help))
        dataList.add(MenuBinderModel(R.string.set_about_jiu_soft))
        dataList.add(MenuBinderModel(R.string.set_clear_cache, "", true, cacheSize))
        dataList.add(MenuBinderModel(R.string.set_notification))
        // The logout row goes last and is drawn by its own binder, not the menu binder.
        dataList.add(LogOutBinderModel())
        return dataList
    }

    fun logOut() {
        // The API call runs on the io scheduler, while the later subscribeOn(mainThread) makes the
        // doOnSubscribe showLoading run on the main thread; results arrive on the main thread.
        val subscription = mApi.logOut()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(object : Action0 {
                override fun call() {
                    showLoading()
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Any>() {
                // On failure the loading dialog is dismissed and local login state is left as it
                // was.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissDialog()
                }

                // The local session is cleared before the view is notified; `view!!` throws if the
                // view has already been detached.
                override fun onSuccess(t: Any) {
                    dismissDialog()
                    PersonalInfoManager.getInstance().logout()
                    //通知退出成功
                    view!!.onLoginOutSuccess()
                }

            })
        addSubscribe(subscription)
    }


}
