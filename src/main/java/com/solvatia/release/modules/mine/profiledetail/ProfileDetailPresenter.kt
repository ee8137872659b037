/*
 * Loads the personal profile for ProfileDetailFragment. It first shows what PersonalInfoManager
 * already holds, then requests the profile from Api on an io thread. The reply is stored in
 * PersonalInfoManager on the main thread and shown again from that store. The view is reached only
 * through view?., so calls made while no view is attached do nothing.
 */
package com.solvatia.release.modules.mine.profiledetail

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.model.ProfileModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProfileDetailPresenter(private val mApi: Api) : RxPresenter<ProfileDetailContract.View>(), ProfileDetailContract.Presenter {

    override fun loadProfile() {
        showStoredProfile()
        addSubscribe(mApi.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Data<ProfileModel>>() {
                    override fun onSuccess(model: Data<ProfileModel>) {
                        PersonalInfoManager.getInstance().savePersonalInfo(model.data)
                        showStoredProfile()
                    }

                    // Tells the view the request is over; ProfileDetailFragment ignores this.
                    override fun onFinish() {
                        view?.complete()
                    }
                }))
    }

    fun showStoredProfile() {
        val personalInfoModel = PersonalInfoManager.getInstance().personalInfoModel
        view?.showProfile(personalInfoModel.avatar, personalInfoModel.nickname)
    }
}
