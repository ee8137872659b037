/*
 * Declares the view callback through which the presenter hands over the finished pre-open red
 * packet list, built from one fetched page.
 */
package com.solvatia.release.modules.mine.redpacket.preopen

import com.solvatia.release.base.mvp.BaseContract

interface PreOpenRedContract : BaseContract {
    interface View : BaseContract.BaseView {
        fun onGetMyRedPacketSuccess(model: MutableList<Any?>)
    }

}
