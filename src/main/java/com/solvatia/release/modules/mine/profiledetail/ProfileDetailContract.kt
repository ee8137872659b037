/*
 * Contract for the profile-detail screen. The presenter's loadProfile feeds showProfile, where
 * avatar may be null but nickname may not.
 */
package com.solvatia.release.modules.mine.profiledetail

import com.solvatia.release.base.mvp.BaseContract

interface ProfileDetailContract : BaseContract {

    interface View : BaseContract.BaseView {
        fun showProfile(avatar: String?, nickname: String)
    }

    interface Presenter {
        /**
         * Shows the stored avatar and nickname, then the server's.
         */
        fun loadProfile()
    }
}
