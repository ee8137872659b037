/*
 * Pairs the search result view and presenter: the presenter prepares price-sort labels from a root
 * view and runs paged keyword searches, and the view receives results and toggles filters.
 */
package com.solvatia.release.modules.buyandearn.search.result

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.SearchResultModel
import android.view.View as AndroidView

interface SearchResultContract {
    interface View: BaseContract.BaseView{
        fun switchFilterView(enabled: Boolean)
        fun onSearchSuccess(searchResultModel: SearchResultModel)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        fun initPriceBuilder(view: AndroidView)
        fun searchCommodities(keywords: String, sort: String, coupons: Int, page: Int)
    }
}
