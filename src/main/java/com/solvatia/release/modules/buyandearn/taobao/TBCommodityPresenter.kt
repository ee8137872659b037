/*
 * Loads top-section data and paged commodity lists from the Api and passes each result or error to
 * the attached view. Each request is composed with RxUtils.ioToMainTransformer and then passed to
 * addSubscribe. Only the commodity request is kept in a field, so a new page request can drop the
 * previous one before it starts. Category lists are also turned into tab entities for the top tab
 * bar.
 */
package com.solvatia.release.modules.buyandearn.taobao

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.Category
import com.solvatia.release.model.TBCommodityResponseModel
import com.solvatia.release.model.TBTopDataModel
import com.solvatia.release.model.TabEntity
import com.solvatia.release.model.network.Data
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.RxUtils
import com.solvatia.release.widget.tablayout.JszCustomTabEntity
import rx.Subscription

/**
 * presenter层
 * 用于实现相应的操作方法
 */
class TBCommodityPresenter (private val mApi: Api)
    : RxPresenter<TBCommodityContract.View>() {

    /**
     * Holds the latest commodity request so a later getCommodities call can remove it if it is
     * still running.
     */
    private var mGetCommoditiesSubscription: Subscription? = null


    fun getTBTopInfo() {
        val subscription: Subscription = mApi.getTBTopData()
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object :ApiSubscriber<Data<TBTopDataModel>>(){
                    override fun onSuccess(model: Data<TBTopDataModel>) {
                        view!!.onGetTBTopInfoSuccess(model.data)
                    }

                    override fun onError(e: Throwable) {
                        // Here onError both shows the error and calls complete, because this
                        // subscriber does not override onFinish.
                        super.onError(e)
                        view!!.showError()
                        view!!.complete()
                    }

                })

        addSubscribe(subscription)
    }

    fun getCommodities(page: Int, cateId: Int?) {
        // A previous request that has not finished yet is passed to removeSubscribe before the new
        // request replaces the field.
        if (mGetCommoditiesSubscription != null && !mGetCommoditiesSubscription!!.isUnsubscribed) {
            removeSubscribe(mGetCommoditiesSubscription!!)
        }

        // cateId may be null and is passed to the Api unchanged.
        mGetCommoditiesSubscription = mApi.getTBCommodities(page, cateId)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : ApiSubscriber<Data<TBCommodityResponseModel>>() {
                    override fun onSuccess(model: Data<TBCommodityResponseModel>) {
                        view!!.onGetTBCommoditiesSuccess(model.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view!!.showError()
                    }

                    // For the commodity list, complete is called from onFinish rather than from
                    // onError, unlike getTBTopInfo.
                    override fun onFinish() {
                        view!!.complete()
                    }

                })

        addSubscribe(mGetCommoditiesSubscription!!)
    }

    /**
     * 顶部分类数据
     */
    fun getTopStickData(categorys: List<Category>): ArrayList<JszCustomTabEntity> {
        val data = arrayListOf<JszCustomTabEntity>()
        for (i in categorys.indices) {
            // Each category becomes one tab, in input order, built from its name and icon URL with
            // zero for both integer arguments. An empty list gives an empty tab list.
            data.add(TabEntity(categorys[i].name, 0, 0, categorys[i].icoUrl))

        }
        return data
    }
}
