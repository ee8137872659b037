/*
 * Presenter for the host tab: it makes no requests of its own, so onDestroy only detaches through
 * RxPresenter.
 */
package com.solvatia.release.modules.buyandearn.main

import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.network.Api

class BuyAndEarnPresenter(private val mApi: Api) : RxPresenter<BuyAndEarnView>(), BuyAndEarnContract.Presenter {

    /**
     * Called from the fragment's onDestroyView: drops the view and every pending request.
     */
    override fun onDestroy() {
        detachView()
    }
}
