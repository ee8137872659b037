/*
 * Contract whose View declares nothing beyond the base view interface.
 */
package com.solvatia.release.modules.mine.order.track.autofind.orderwebview

import com.solvatia.release.base.mvp.BaseContract

interface OrderWebViewContract : BaseContract {
    interface View : BaseContract.BaseView
}
