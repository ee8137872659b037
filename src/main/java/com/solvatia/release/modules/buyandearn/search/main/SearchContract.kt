/*
 * Search view callback receiving the loaded list of hot recommendation strings.
 */
package com.solvatia.release.modules.buyandearn.search.main

import com.solvatia.release.base.mvp.BaseContract

interface SearchContract {


    interface View : BaseContract.BaseView {

        fun onGetHotRecommendSuccess(list: List<String>)

    }
}
