/*
 * Defines the calls between the today-profit screen's view and presenter. The presenter builds
 * local rows, fetches the day's figures and two invite values, and answers through the view. The
 * view has one update method per row type and two dialog methods.
 */
package com.solvatia.release.modules.settings.di

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.AdvertiseBinderModel
import com.solvatia.release.model.ProfileInfoBinderModel
import com.solvatia.release.model.TodayProfitBinderModel

interface TodayProfitContract {

    interface View : BaseContract.BaseView {
        /**
         * This text is a String?, while showInviteImproveRateDialog takes a CharSequence?, so only
         * the second dialog can receive styled text.
         */
        fun showInviteCountDialog(charSequence: String?)

        fun showInviteImproveRateDialog(charSequence: CharSequence?)

        fun updatePreRedPacketData(todayProfitBinderModel: TodayProfitBinderModel)

        fun updateProfileInfoData(profileInfoBinderModel: ProfileInfoBinderModel)

        /**
         * All five values are nullable; a null reaches the view unchanged.
         */
        fun updateRedPacketInfoData(rank: String?, invite_rate: String?, invite_note: String?, invite: String?, active: String?)

        fun updateImproveBaseInfoData(textviewRedPacket: String, textviewImproveRate: String)

        fun updateAdvertiseInfoData(advertiseBinderModel: AdvertiseBinderModel)
    }

    interface Presenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {
        fun createLocalData(listData: MutableList<Any?>)

        fun getTodayData()

        fun getInviteCountData(num: String)

        fun getInviteRateData(num: String)
    }
}
