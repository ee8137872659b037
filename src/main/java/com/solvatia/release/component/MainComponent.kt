package com.solvatia.release.component

import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailFragment
import com.solvatia.release.modules.buyandearn.main.BuyAndEarnFragment
import com.solvatia.release.modules.buyandearn.search.main.SearchFragment
import com.solvatia.release.modules.buyandearn.search.result.SearchResultFragment
import com.solvatia.release.modules.buyandearn.taobao.TBCommodityListFragment
import com.solvatia.release.modules.invite.facetoface.FtfInviteFragment
import com.solvatia.release.modules.invite.invitecode.InviteCodeFragment
import com.solvatia.release.modules.invite.InviteFragment
import com.solvatia.release.modules.invite.qrcode.QrCodeInviteFragment
import com.solvatia.release.modules.invite.smsinvite.SmsInviteFragment
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.message.MessageFragment
import com.solvatia.release.modules.mine.account.AccountFragment
import com.solvatia.release.modules.mine.bankcard.bindchangecard.BindOrChangeCardFragment
import com.solvatia.release.modules.mine.bankcard.certifyname.CertifyNameFragment
import com.solvatia.release.modules.mine.modifynickname.ModifyNickNameFragment
import com.solvatia.release.modules.mine.account2.MyInviteFragment
import com.solvatia.release.modules.mine.order.binding.MyOrderFragment
import com.solvatia.release.modules.mine.order.detail.binding.OrderTabFragment
import com.solvatia.release.modules.mine.order.track.autofind.AutoFindFragment
import com.solvatia.release.modules.mine.order.track.autofind.orderwebview.OrderWebViewActivity
import com.solvatia.release.modules.mine.order.track.binding.ManualFindFragment
import com.solvatia.release.modules.mine.profile.ProfileFragment
import com.solvatia.release.modules.mine.profiledetail.ProfileDetailFragment
import com.solvatia.release.modules.mine.redpacket.MyRedPacketFragment
import com.solvatia.release.modules.mine.redpacket.opened.OpenedRedFragment
import com.solvatia.release.modules.mine.redpacket.preconfirm.PreConfirmFragment
import com.solvatia.release.modules.mine.redpacket.preopen.PreOpenRedFragment
import com.solvatia.release.modules.mine.redpacket.result.RedPacketResultFragment
import com.solvatia.release.modules.mine.about.AboutFragment
import com.solvatia.release.modules.mine.set.notification.NotificationFragment
import com.solvatia.release.modules.mine.set.servicecenter.basechat.BaseChatFragment
import com.solvatia.release.modules.mine.profile.binding.SetFragment
import com.solvatia.release.modules.mine.withdrawal.WithdrawalFragment
import com.solvatia.release.modules.taopassword.TaoPasswordDialogFragment
import com.solvatia.release.modules.settings.di.TodayProfitFragment
import com.solvatia.release.modules.profile.di.TotalStationFragment

/**
 * Holds one inject overload per screen class. Each takes the instance and returns the same
 * declared type, so a call can be used as an expression. Kotlin picks the overload from the
 * argument's static type at compile time. A screen passed as a supertype, such as a base fragment
 * class, matches none of these and does not compile. A subclass of a listed class that has no
 * overload of its own resolves to its parent's overload.
 */
interface MainComponent {


    fun inject(ftfInviteFragment: FtfInviteFragment): FtfInviteFragment

    fun inject(inviteCodeFragment: InviteCodeFragment): InviteCodeFragment

    fun inject(inviteFragment: InviteFragment): InviteFragment

    fun inject(qrCodeInviteFragment: QrCodeInviteFragment): QrCodeInviteFragment

    fun inject(smsInviteFragment: SmsInviteFragment): SmsInviteFragment

    fun inject(messageFragment: MessageFragment): MessageFragment

    fun inject(buyAndEarnFragment: BuyAndEarnFragment): BuyAndEarnFragment

    fun inject(commodityDetailFragment: CommodityDetailFragment): CommodityDetailFragment

    fun inject(searchResultFragment: SearchResultFragment): SearchResultFragment

    fun inject(searchFragment: SearchFragment): SearchFragment

    fun inject(tbCommodityListFragment: TBCommodityListFragment): TBCommodityListFragment

    fun inject(taoPasswordDialogFragment: TaoPasswordDialogFragment): TaoPasswordDialogFragment

    fun inject(todayProfitFragment: TodayProfitFragment): TodayProfitFragment

    fun inject(totalStationFragment: TotalStationFragment): TotalStationFragment

    fun inject(mainActivity: MainActivity): MainActivity

    fun inject(accountFragment: AccountFragment): AccountFragment

    fun inject(bindOrChangeCardFragment: BindOrChangeCardFragment): BindOrChangeCardFragment

    fun inject(certifyNameFragment: CertifyNameFragment): CertifyNameFragment

    fun inject(modifyNickNameFragment: ModifyNickNameFragment): ModifyNickNameFragment

    fun inject(myInviteFragment: MyInviteFragment): MyInviteFragment

    fun inject(myOrderFragment: MyOrderFragment): MyOrderFragment

    fun inject(orderTabFragment: OrderTabFragment): OrderTabFragment

    fun inject(autoFindFragment: AutoFindFragment): AutoFindFragment

    fun inject(orderWebViewActivity: OrderWebViewActivity): OrderWebViewActivity

    fun inject(manualFindFragment: ManualFindFragment): ManualFindFragment

    fun inject(profileFragment: ProfileFragment): ProfileFragment

    fun inject(profileDetailFragment: ProfileDetailFragment): ProfileDetailFragment

    fun inject(myRedPacketFragment: MyRedPacketFragment): MyRedPacketFragment

    fun inject(openedRedFragment: OpenedRedFragment): OpenedRedFragment

    fun inject(preConfirmFragment: PreConfirmFragment): PreConfirmFragment

    fun inject(preOpenRedFragment: PreOpenRedFragment): PreOpenRedFragment

    fun inject(redPacketResultFragment: RedPacketResultFragment): RedPacketResultFragment

    fun inject(aboutFragment: AboutFragment): AboutFragment

    fun inject(notificationFragment: NotificationFragment): NotificationFragment

    fun inject(baseChatFragment: BaseChatFragment): BaseChatFragment

    /**
     * Screens from several feature packages share this one interface. Adding a screen to the
     * component means adding an overload here with that exact class as both parameter and return
     * type.
     */
    fun inject(setFragment: SetFragment): SetFragment


    fun inject(withdrawalFragment: WithdrawalFragment): WithdrawalFragment
}
