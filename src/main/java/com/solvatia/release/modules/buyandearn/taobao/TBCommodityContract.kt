/*
 * Defines the view callbacks a presenter uses to hand a commodity page result and the top-section
 * data to the screen once each request succeeds.
 */
package com.solvatia.release.modules.buyandearn.taobao

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.TBCommodityResponseModel
import com.solvatia.release.model.TBTopDataModel

interface TBCommodityContract : BaseContract {


    interface View : BaseContract.BaseView {

        fun onGetTBCommoditiesSuccess(tbCommodityResponseModel: TBCommodityResponseModel)

        fun onGetTBTopInfoSuccess(tbTopDataModel: TBTopDataModel)
    }
}
