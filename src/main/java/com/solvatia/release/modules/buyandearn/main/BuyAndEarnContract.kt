/*
 * Contract with only a presenter; the view type is BuyAndEarnView itself.
 */
package com.solvatia.release.modules.buyandearn.main

import com.solvatia.release.base.mvp.BaseContract

/**
 * The buy & earn tab host; its View is BuyAndEarnView.
 */
interface BuyAndEarnContract {

    interface Presenter : BaseContract.BasePresenter<BuyAndEarnView> {
        fun onDestroy()
    }
}
