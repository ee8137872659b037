/*
 * Contract of the red-packet result screen. The presenter fetches the result and share data and
 * shares to WeChat, Qzone and QQ, and the view receives each result through its own callback.
 */
package com.solvatia.release.modules.mine.redpacket.result

import com.solvatia.release.base.mvp.BaseContract
import com.solvatia.release.model.ShareRedPacketModel

interface RedPacketResultContract : BaseContract {

    interface View : BaseContract.BaseView {
        /**
         * The amount row followed by the share row.
         */
        fun onGetRedPacketResultSuccess(list: MutableList<Any?>)

        fun onGetShareRedPacketSuccess(shareRedPacketModel: ShareRedPacketModel)

        /**
         * The amount that was opened.
         */
        fun getOpenRedPacketTypeSuccess(money: String?)
    }

    interface Presenter : BaseContract.BasePresenter<View> {
        /**
         * The only call that returns its data directly instead of through a view callback.
         */
        fun getLocalData(): MutableList<Any?>

        fun getShareRedPacket(red_packet: String)

        /**
         * Only the WeChat and Qzone calls take toFriend; shareToQQ has no such flag.
         */
        fun shareToWeChat(code: String, title: String, detail: String, img_url: String, toFriend: Boolean)

        fun shareToQzone(code: String, title: String, detail: String, img_url: String, toFriend: Boolean)

        fun shareToQQ(code: String, title: String, detail: String, img_url: String)

        fun getOpenRedPacketType(sign: String)
    }
}
