/*
 * Declares a single contract with one method per screen class, covering the invite, wallet,
 * message, shopping, search, order, red-packet and profile packages. Each method accepts an
 * instance of one exact class and returns that same type. The interface has no properties and no
 * method bodies, so all behaviour belongs to whatever class implements it. Every method has its
 * own name instead of sharing an overloaded one, so a call site chooses its target by name rather
 * than by argument type.
 */
package com.solvatia.release.component

import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailFragment
import com.solvatia.release.modules.buyandearn.main.BuyAndEarnFragment
import com.solvatia.release.modules.buyandearn.search.main.SearchFragment
import com.solvatia.release.modules.buyandearn.search.result.SearchResultFragment
import com.solvatia.release.modules.buyandearn.taobao.TBCommodityListFragment
import com.solvatia.release.modules.facetoface.FaceInviteFragment
import com.solvatia.release.modules.invite.invitecode.InviteCodeFragment
import com.solvatia.release.modules.invite.InviteFragment
import com.solvatia.release.modules.wallet.QrCodeFragment
import com.solvatia.release.modules.invite.smsinvite.SmsInviteFragment
import com.solvatia.release.modules.intro.IntroActivity
import com.solvatia.release.modules.loginandregister.LoginAndRegisterActivity
import com.solvatia.release.modules.main.MainActivity
import com.solvatia.release.modules.message.MessageFragment
import com.solvatia.release.modules.mine.account.AccountFragment
import com.solvatia.release.modules.mine.bankcard.bindchangecard.BindOrChangeCardFragment
import com.solvatia.release.modules.mine.certifyname.CertifyNameFragment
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
import com.solvatia.release.modules.mine.redpacket.opened.DetailFragment
import com.solvatia.release.modules.mine.redpacket.preconfirm.PreConfirmFragment
import com.solvatia.release.modules.mine.redpacket.preopen.PreOpenRedFragment
import com.solvatia.release.modules.mine.redpacket.result.RedPacketResultFragment
import com.solvatia.release.modules.mine.about.AboutFragment
import com.solvatia.release.modules.mine.notification.NotificationFragment
import com.solvatia.release.modules.mine.set.servicecenter.basechat.BaseChatFragment
import com.solvatia.release.modules.mine.profile.binding.SetFragment
import com.solvatia.release.modules.mine.withdrawal.WithdrawalFragment
import com.solvatia.release.modules.taopassword.TaoPasswordDialogFragment
import com.solvatia.release.modules.settings.di.TodayProfitFragment
import com.solvatia.release.modules.profile.di.TotalStationFragment

/**
 * Holds one injectXxx method per screen class, implemented by DaggerAppComponent. Each takes the
 * instance and returns the same declared type, so a call can be used as an expression.
 */
interface MainComponent {


    /**
     * The parameter and return types are non-nullable, as they are for every method below. A
     * Kotlin caller therefore cannot pass null and does not need to null-check the returned
     * reference.
     */
    fun injectFaceInviteFragment(faceInviteFragment: FaceInviteFragment): FaceInviteFragment

    fun injectInviteCodeFragment(inviteCodeFragment: InviteCodeFragment): InviteCodeFragment

    fun injectInviteFragment(inviteFragment: InviteFragment): InviteFragment

    /**
     * QrCodeFragment is imported from the wallet package, not an invite package, even though this
     * method sits among the invite screens. Moving that class means updating the import, not this
     * signature.
     */
    fun injectQrCodeFragment(qrCodeFragment: QrCodeFragment): QrCodeFragment

    fun injectSmsInviteFragment(smsInviteFragment: SmsInviteFragment): SmsInviteFragment

    fun injectMessageFragment(messageFragment: MessageFragment): MessageFragment

    fun injectBuyAndEarnFragment(buyAndEarnFragment: BuyAndEarnFragment): BuyAndEarnFragment

    fun injectCommodityDetailFragment(commodityDetailFragment: CommodityDetailFragment): CommodityDetailFragment

    fun injectSearchResultFragment(searchResultFragment: SearchResultFragment): SearchResultFragment

    fun injectSearchFragment(searchFragment: SearchFragment): SearchFragment

    fun injectTBCommodityListFragment(tbCommodityListFragment: TBCommodityListFragment): TBCommodityListFragment

    /**
     * Because the declared return type is the concrete dialog class, a caller can use the result
     * as that class directly, without a cast.
     */
    fun injectTaoPasswordDialogFragment(taoPasswordDialogFragment: TaoPasswordDialogFragment): TaoPasswordDialogFragment

    /**
     * TodayProfitFragment is imported from settings.di and the next method's TotalStationFragment
     * from profile.di. Both sit apart from the modules.mine screens, so those imports must follow
     * the classes if they move.
     */
    fun injectTodayProfitFragment(todayProfitFragment: TodayProfitFragment): TodayProfitFragment

    fun injectTotalStationFragment(totalStationFragment: TotalStationFragment): TotalStationFragment

    /**
     * This method, the next two and injectOrderWebViewActivity are the four that take classes
     * named with an Activity suffix. All the others take Fragment-named classes, yet every method
     * keeps the same take-and-return shape.
     */
    fun injectMainActivity(mainActivity: MainActivity): MainActivity

    fun injectIntroActivity(introActivity: IntroActivity): IntroActivity

    fun injectLoginAndRegisterActivity(loginAndRegisterActivity: LoginAndRegisterActivity): LoginAndRegisterActivity

    fun injectAccountFragment(accountFragment: AccountFragment): AccountFragment

    fun injectBindOrChangeCardFragment(bindOrChangeCardFragment: BindOrChangeCardFragment): BindOrChangeCardFragment

    fun injectCertifyNameFragment(certifyNameFragment: CertifyNameFragment): CertifyNameFragment

    fun injectModifyNickNameFragment(modifyNickNameFragment: ModifyNickNameFragment): ModifyNickNameFragment

    /**
     * MyInviteFragment is imported from mine.account2, not from the invite package. Its location
     * shows only in the import, not in the method name.
     */
    fun injectMyInviteFragment(myInviteFragment: MyInviteFragment): MyInviteFragment

    fun injectMyOrderFragment(myOrderFragment: MyOrderFragment): MyOrderFragment

    /**
     * OrderTabFragment is imported from order.detail.binding, while MyOrderFragment above comes
     * from order.binding. Both sit under binding subpackages of mine.order.
     */
    fun injectOrderTabFragment(orderTabFragment: OrderTabFragment): OrderTabFragment

    fun injectAutoFindFragment(autoFindFragment: AutoFindFragment): AutoFindFragment

    /**
     * This is the only Activity-suffixed class here that comes from inside the order-tracking
     * package rather than from a top-level module.
     */
    fun injectOrderWebViewActivity(orderWebViewActivity: OrderWebViewActivity): OrderWebViewActivity

    fun injectManualFindFragment(manualFindFragment: ManualFindFragment): ManualFindFragment

    fun injectProfileFragment(profileFragment: ProfileFragment): ProfileFragment

    fun injectProfileDetailFragment(profileDetailFragment: ProfileDetailFragment): ProfileDetailFragment

    fun injectMyRedPacketFragment(myRedPacketFragment: MyRedPacketFragment): MyRedPacketFragment

    /**
     * The method name uses the bare class name DetailFragment. Which class that means is fixed
     * only by the import from mine.redpacket.opened, so renaming or re-importing must keep that
     * path.
     */
    fun injectDetailFragment(detailFragment: DetailFragment): DetailFragment

    fun injectPreConfirmFragment(preConfirmFragment: PreConfirmFragment): PreConfirmFragment

    fun injectPreOpenRedFragment(preOpenRedFragment: PreOpenRedFragment): PreOpenRedFragment

    fun injectRedPacketResultFragment(redPacketResultFragment: RedPacketResultFragment): RedPacketResultFragment

    fun injectAboutFragment(aboutFragment: AboutFragment): AboutFragment

    fun injectNotificationFragment(notificationFragment: NotificationFragment): NotificationFragment

    /**
     * BaseChatFragment is imported from mine.set.servicecenter.basechat, nested under the same set
     * area whose SetFragment method follows.
     */
    fun injectBaseChatFragment(baseChatFragment: BaseChatFragment): BaseChatFragment

    /**
     * Screens from several feature packages share this one interface. Adding a screen to the
     * component means adding an injectXxx method here with that exact class as both parameter and
     * return type.
     */
    fun injectSetFragment(setFragment: SetFragment): SetFragment


    /**
     * Interface methods without a body are abstract, so every implementer must supply all of these
     * methods. Adding or renaming a declaration here stops each implementation from compiling
     * until it matches.
     */
    fun injectWithdrawalFragment(withdrawalFragment: WithdrawalFragment): WithdrawalFragment
}
