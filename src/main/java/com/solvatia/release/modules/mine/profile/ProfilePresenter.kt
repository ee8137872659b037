/*
 * Presenter for the profile tab. createMenuData seeds the list with placeholder rows before any
 * network data arrives. loadProfile fetches the profile on the io scheduler and observes it on the
 * main thread. It then caches the profile in PersonalInfoManager and updates the view's avatar,
 * top pager and bank row, all through view?.
 */
package com.solvatia.release.modules.mine.profile

import com.solvatia.release.R
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.model.DividerBinderModel
import com.solvatia.release.model.ProfileMenuBinderModel
import com.solvatia.release.model.ProfileModel
import com.solvatia.release.model.TopViewPagerBinderModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.AppUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProfilePresenter(private val mApi: Api) : RxPresenter<ProfileContract.View>(), ProfileContract.Presenter {

    override fun createMenuData(list: MutableList<Any?>) {
        // Placeholder top pager shown until loadProfile replaces it. It holds zero amounts and
        // counts as strings, and empty strings for the other two fields.
        list.add(TopViewPagerBinderModel("0.00", "", "", "0", "0", "0.00"))
        // The Float from dp2px(10f) is truncated with toInt(), because DividerBinder applies the
        // height as whole pixels.
        list.add(DividerBinderModel(R.color.color_243_244_246, AppUtil.getInstance().dp2px(10f).toInt()))
        list.add(ProfileMenuBinderModel(R.drawable.ic_profile_menu_account, R.string.profile_menu_my_account))
        list.add(ProfileMenuBinderModel(R.drawable.ic_profile_menu_order, R.string.profile_menu_my_order))
        list.add(ProfileMenuBinderModel(R.drawable.ic_profile_menu_bank, R.string.profile_menu_my_bank))
        list.add(ProfileMenuBinderModel(R.drawable.ic_profile_menu_invite, R.string.profile_menu_my_invite))
        list.add(ProfileMenuBinderModel(R.drawable.ic_profile_menu_set, R.string.profile_menu_set))
    }

    override fun loadProfile() {
        addSubscribe(mApi.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Data<ProfileModel>>() {
                    override fun onSuccess(model: Data<ProfileModel>) {
                        val profileModel = model.data
                        // The profile is saved before any view update, so it is stored even when
                        // view is null.
                        PersonalInfoManager.getInstance().savePersonalInfo(profileModel)
                        view?.updateAvatar(profileModel.avatar)
                        // account may be null, and then the top pager keeps the data it already
                        // shows.
                        profileModel.account?.let { view?.updateTopViewPagerData(it) }
                        view?.updateBankMenuData(profileModel.bind, profileModel.bankCard)
                    }

                    override fun onFailure() {
                        view?.showError()
                    }

                    override fun onFinish() {
                        view?.complete()
                    }
                }))
    }
}
