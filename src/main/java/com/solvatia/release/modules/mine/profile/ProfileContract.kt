/*
 * Contract for the profile tab. The presenter builds the static row list with createMenuData and
 * fetches data with loadProfile. It then pushes the avatar, the top pager's account data and the
 * bank row's state to the View.
 */
package com.solvatia.release.modules.mine.profile

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.TopViewPagerBinderModel

interface ProfileContract : BaseContract {

    interface View : BaseContract.BaseView {
        fun updateAvatar(avatar: String?)

        fun updateTopViewPagerData(topViewPagerBinderModel: TopViewPagerBinderModel)

        /**
         * bind tells whether a bank card is bound; bankCard is the text of the bank menu row.
         */
        fun updateBankMenuData(bind: Boolean, bankCard: String?)
    }

    interface Presenter {
        /**
         * Fills list with the seven rows of the profile: the top pager, a divider and five menus,
         * the bank menu at position 4.
         */
        fun createMenuData(list: MutableList<Any?>)

        fun loadProfile()
    }
}
