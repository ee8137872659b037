/*
 * Pairs a presenter that fetches one page of total-station data with a view that is told when that
 * fetch succeeds.
 */
package com.solvatia.release.modules.profile.di

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.TotalStationTopModel

interface TotalStationContract {
    interface View : BaseContract.BaseView {

        fun onGetTotalStationSuccess(totalStationTopModel: TotalStationTopModel)
    }

    interface Presenter {
        fun getTotalStation(page: Int)
    }
}
