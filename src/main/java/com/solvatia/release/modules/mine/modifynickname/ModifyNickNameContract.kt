/*
 * Defines the view callback that the nickname presenter calls after a save succeeds.
 */
package com.solvatia.release.modules.mine.modifynickname

import com.solvatia.release.base.mvp.BaseContract

interface ModifyNickNameContract : BaseContract {
    interface View : BaseContract.BaseView {
        fun onSaveNickNameSuccess()
    }
}
