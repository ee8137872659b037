/*
 * Declares the view callback the settings screen receives once logout succeeds.
 */
package com.solvatia.release.modules.mine.profile.binding

import com.solvatia.release.base.mvp.BaseContract

interface SetContract : BaseContract {

    interface View : BaseContract.BaseView {
        fun onLoginOutSuccess()
    }

}
