/*
 * Contract of the red-packet host screen: a bare BaseView, with no presenter interface of its own.
 */
package com.solvatia.release.modules.mine.redpacket

import com.solvatia.release.base.mvp.BaseContract

interface MyRedPacketContract : BaseContract {

    /**
     * The tab titles are updated through UpdateMyRedPacketTabTitle, so the view adds nothing.
     */
    interface View : BaseContract.BaseView
}
