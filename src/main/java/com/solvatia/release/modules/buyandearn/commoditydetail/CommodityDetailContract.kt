/*
 * Ties the commodity detail fragment to its presenter. The presenter loads the detail and reports
 * rows and share data back to the view, which also switches the bottom buttons. Bitmap creation
 * answers through the subscriber the caller passes, not through the view.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail

import android.app.Activity
import android.graphics.Bitmap
import com.solvatia.release.base.fragment.BaseFragment
import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.CommodityDetailRequestModel
import com.solvatia.release.model.CommodityShareModel
import com.solvatia.release.network.subscriber.HttpSubscriber

interface CommodityDetailContract {

    interface View : BaseContract.BaseView {
        /**
         * Keeps the share data of the loaded commodity for the share button.
         */
        fun prepareShareData(commodityShareModel: CommodityShareModel)

        /**
         * Shows the bottom buttons; coupons "1" buys through the coupon page at url.
         */
        fun switchBottomButton(show: Boolean, coupons: String, url: String?)

        fun onGetCommodityDetailSuccess(model: MutableList<Any?>)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun getCommodityDetail(requestModel: CommodityDetailRequestModel)

        fun createOrder(successOrders: List<String>)

        /**
         * Takes the activity and fragment because share answers return through the fragment's
         * onActivityResult, which CommodityDetailActivity forwards.
         */
        fun shareCommodity(activity: Activity, fragment: BaseFragment, shareModel: CommodityShareModel)

        fun createShareBitmap(shareModel: CommodityShareModel, subscriber: HttpSubscriber<Bitmap>)

        fun showShareDialog(activity: Activity, fragment: BaseFragment, shareModel: CommodityShareModel)
    }
}
