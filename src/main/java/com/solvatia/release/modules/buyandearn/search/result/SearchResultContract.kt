package com.solvatia.release.modules.buyandearn.search.result

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.SearchResultModel

interface SearchResultContract {
    interface View: BaseContract.BaseView{
        /**
         * Turns the search entry, every sort button and the coupon switch on or off together.
         */
        fun switchFilterView(enabled: Boolean)
        fun onSearchSuccess(searchResultModel: SearchResultModel)
    }
}
