/*
 * Contract for the automatic order-finding screen; it defines no Presenter interface, only the
 * View.
 */
package com.solvatia.release.modules.mine.order.track.autofind

import com.solvatia.release.base.mvp.BaseContract

interface AutoFindContract : BaseContract {

    /**
     * The screen's view is AutoFindView.
     */
    interface View : AutoFindView
}
