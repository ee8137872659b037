/*
 * Defines the view callback that receives one loaded page of opened red packets.
 */
package com.solvatia.release.modules.mine.redpacket.opened

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.OpenedRedPacketModel

interface OpenedRedContract {
    interface View : BaseContract.BaseView {
        fun onGetOpenedRedPacketSuccess(model: OpenedRedPacketModel)
    }
}
