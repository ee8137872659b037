package com.solvatia.release.component;

import com.solvatia.release.component.AppComponent;
import com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailFragment;
import com.solvatia.release.modules.buyandearn.main.BuyAndEarnFragment;
import com.solvatia.release.modules.buyandearn.search.main.SearchFragment;
import com.solvatia.release.modules.buyandearn.search.result.SearchResultFragment;
import com.solvatia.release.modules.buyandearn.taobao.TBCommodityListFragment;
import com.solvatia.release.modules.buyandearn.taobao.TBCommodityPresenter;
import com.solvatia.release.modules.facetoface.FaceInviteFragment;
import com.solvatia.release.modules.invite.InviteFragment;
import com.solvatia.release.modules.invite.invitecode.InviteCodeFragment;
import com.solvatia.release.modules.wallet.QrCodeFragment;
import com.solvatia.release.modules.invite.smsinvite.SmsInviteFragment;
import com.solvatia.release.modules.intro.IntroActivity;
import com.solvatia.release.modules.loginandregister.LoginAndRegisterActivity;
import com.solvatia.release.modules.main.MainActivity;
import com.solvatia.release.modules.main.MainPresenterFactory;
import com.solvatia.release.modules.message.MessageFragment;
import com.solvatia.release.modules.mine.account.AccountFragment;
import com.solvatia.release.modules.mine.bankcard.bindchangecard.BindOrChangeCardFragment;
import com.solvatia.release.modules.mine.certifyname.CertifyNameFragment;
import com.solvatia.release.modules.mine.modifynickname.ModifyNickNameFragment;
import com.solvatia.release.modules.mine.account2.MyInviteFragment;
import com.solvatia.release.modules.mine.order.binding.MyOrderFragment;
import com.solvatia.release.modules.mine.order.detail.binding.OrderTabFragment;
import com.solvatia.release.modules.mine.order.track.autofind.AutoFindFragment;
import com.solvatia.release.modules.mine.order.track.autofind.orderwebview.OrderWebViewActivity;
import com.solvatia.release.modules.mine.order.track.binding.ManualFindFragment;
import com.solvatia.release.modules.mine.profile.ProfileFragment;
import com.solvatia.release.modules.mine.profiledetail.ProfileDetailFragment;
import com.solvatia.release.modules.mine.profiledetail.ProfileDetailPresenter;
import com.solvatia.release.modules.mine.redpacket.MyRedPacketFragment;
import com.solvatia.release.modules.mine.redpacket.MyRedPacketPresenter;
import com.solvatia.release.modules.mine.redpacket.MyRedPacketPresenterFactory;
import com.solvatia.release.modules.mine.redpacket.opened.DetailFragment;
import com.solvatia.release.modules.mine.redpacket.preconfirm.PreConfirmFragment;
import com.solvatia.release.modules.mine.redpacket.preopen.PreOpenRedFragment;
import com.solvatia.release.modules.mine.redpacket.result.RedPacketResultFragment;
import com.solvatia.release.modules.mine.about.AboutFragment;
import com.solvatia.release.modules.mine.set.servicecenter.basechat.BaseChatFragment;
import com.solvatia.release.modules.mine.profile.binding.SetFragment;
import com.solvatia.release.modules.mine.withdrawal.WithdrawalFragment;
import com.solvatia.release.modules.settings.di.TodayProfitFragment;
import com.solvatia.release.modules.profile.di.TotalStationFragment;
import com.solvatia.release.modules.taopassword.TaoPasswordDialogFragment;
import com.solvatia.release.network.Api;
import com.solvatia.release.fir.FirApi;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Wires one presenter provider and one members injector per screen, all fed from a single
 * AppComponent that supplies Api and FirApi. Obtain it through builder().appComponent(...).build().
 * Its fields are assigned only in initialize(), once, during construction.
 */
public final class DaggerAppComponent implements MainComponent {
  private static final boolean assertionsDisabled = true;

  private Provider<com.solvatia.release.modules.mine.redpacket.preconfirm.PreConfirmPresenter>
      preConfirmProvider;

  private MembersInjector<PreConfirmFragment> preConfirmInjector;

  private Provider<com.solvatia.release.modules.mine.redpacket.result.RedPacketResultPresenter>
      redPacketResultProvider;

  private MembersInjector<RedPacketResultFragment> redPacketResultInjector;

  private Provider<com.solvatia.release.modules.mine.redpacket.opened.OpenedRedPresenter>
      openedRedProvider;

  private MembersInjector<DetailFragment> openedRedInjector;

  private Provider<com.solvatia.release.modules.mine.redpacket.preopen.PreOpenRedPresenter>
      preOpenRedProvider;

  private MembersInjector<PreOpenRedFragment> preOpenRedInjector;

  private Provider<MyRedPacketPresenter> redPacketProvider;

  private MembersInjector<MyRedPacketFragment> redPacketInjector;

  private Provider<
          com.solvatia.release.modules.mine.order.track.binding.ManualFindPresenter>
      manualFindProvider;

  private MembersInjector<ManualFindFragment> manualFindInjector;

  private Provider<
          com.solvatia.release.modules.mine.order.track.autofind.orderwebview
                  .OrderWebViewPresenter>
      orderWebViewProvider;

  private MembersInjector<OrderWebViewActivity> orderWebViewInjector;

  private Provider<com.solvatia.release.modules.mine.order.track.autofind.AutoFindPresenter>
      autoFindProvider;

  private MembersInjector<AutoFindFragment> autoFindInjector;

  private Provider<com.solvatia.release.modules.mine.order.detail.binding.OrderTabPresenter>
      orderTabProvider;

  private MembersInjector<OrderTabFragment> orderTabInjector;

  private Provider<com.solvatia.release.modules.mine.order.binding.MyOrderPresenter>
      myOrderProvider;

  private MembersInjector<MyOrderFragment> myOrderInjector;

  private Provider<com.solvatia.release.modules.mine.set.servicecenter.basechat.BaseChatPresenter>
      baseChatProvider;

  private MembersInjector<BaseChatFragment> baseChatInjector;

  private Provider<com.solvatia.release.modules.mine.withdrawal.WithdrawalPresenter>
      withdrawalProvider;

  private MembersInjector<WithdrawalFragment> withdrawalInjector;

  private Provider<com.solvatia.release.modules.mine.account2.MyInvitePresenter>
      myInviteProvider;

  private MembersInjector<MyInviteFragment> myInviteInjector;

  private Provider<com.solvatia.release.modules.mine.account.AccountPresenter>
      accountProvider;

  private MembersInjector<AccountFragment> accountInjector;

  private Provider<com.solvatia.release.modules.mine.notification.NotificationPresenter>
      notificationProvider;

  private MembersInjector<
          com.solvatia.release.modules.mine.notification.NotificationFragment>
      notificationInjector;

  private Provider<com.solvatia.release.modules.mine.about.AboutPresenter>
      aboutProvider;

  private MembersInjector<AboutFragment> aboutInjector;

  private Provider<com.solvatia.release.modules.mine.profile.binding.SetPresenter>
      setProvider;

  private MembersInjector<SetFragment> setInjector;

  private Provider<
          com.solvatia.release.modules.mine.bankcard.bindchangecard.BindChangeCardPresenter>
      bindChangeCardProvider;

  private MembersInjector<BindOrChangeCardFragment> bindOrChangeCardInjector;

  private Provider<
          com.solvatia.release.modules.mine.certifyname.CertifyNamePresenter>
      certifyNameProvider;

  private MembersInjector<CertifyNameFragment> certifyNameInjector;

  private Provider<
          com.solvatia.release.modules.mine.modifynickname.ModifyNickNamePresenter>
      modifyNickNameProvider;

  private MembersInjector<ModifyNickNameFragment> modifyNickNameInjector;

  private Provider<ProfileDetailPresenter> profileDetailProvider;

  private MembersInjector<ProfileDetailFragment> profileDetailInjector;

  private Provider<com.solvatia.release.modules.mine.profile.ProfilePresenter> profileProvider;

  private MembersInjector<ProfileFragment> profileInjector;

  private Provider<com.solvatia.release.modules.invite.smsinvite.SmsInvitePresenter>
      smsInviteProvider;

  private MembersInjector<SmsInviteFragment> smsInviteInjector;

  private Provider<com.solvatia.release.modules.invite.invitecode.InviteCodePresenter>
      inviteCodeProvider;

  private MembersInjector<InviteCodeFragment> inviteCodeInjector;

  private Provider<com.solvatia.release.modules.facetoface.FtfInvitePresenter>
      faceInviteProvider;

  private MembersInjector<FaceInviteFragment> faceInviteInjector;

  private Provider<com.solvatia.release.modules.wallet.WalletPresenter> qrCodeProvider;

  private MembersInjector<QrCodeFragment> qrCodeInjector;

  private Provider<com.solvatia.release.modules.invite.InvitePresenter> inviteProvider;

  private MembersInjector<InviteFragment> inviteInjector;

  private Provider<com.solvatia.release.modules.profile.di.TotalStationPresenter>
      totalStationProvider;

  private MembersInjector<TotalStationFragment> totalStationInjector;

  private Provider<com.solvatia.release.modules.settings.di.TodayProfitPresenter>
      todayProfitProvider;

  private MembersInjector<TodayProfitFragment> todayProfitInjector;

  private Provider<com.solvatia.release.modules.message.MessagePresenter> messageProvider;

  private MembersInjector<MessageFragment> messageInjector;

  private Provider<com.solvatia.release.modules.taopassword.TaoPasswordPresenter>
      taoPasswordProvider;

  private MembersInjector<TaoPasswordDialogFragment> taoPasswordInjector;

  private Provider<
          com.solvatia.release.modules.buyandearn.search.result.SearchResultPresenter>
      searchResultProvider;

  private MembersInjector<SearchResultFragment> searchResultInjector;

  private Provider<
          com.solvatia.release.modules.buyandearn.search.main.SearchMainRepository>
      searchMainProvider;

  private MembersInjector<SearchFragment> searchMainInjector;

  private Provider<
          com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailPresenter>
      commodityDetailProvider;

  private MembersInjector<CommodityDetailFragment> commodityDetailInjector;

  private Provider<TBCommodityPresenter> taobaoProvider;

  private MembersInjector<TBCommodityListFragment> taobaoInjector;

  private Provider<com.solvatia.release.modules.buyandearn.main.BuyAndEarnPresenter>
      buyAndEarnProvider;

  private MembersInjector<BuyAndEarnFragment> buyAndEarnInjector;

  private Provider<com.solvatia.release.modules.intro.IntroPresenter> introProvider;

  private MembersInjector<IntroActivity> introInjector;

  private Provider<com.solvatia.release.modules.loginandregister.LoginPresenter> loginProvider;

  private MembersInjector<LoginAndRegisterActivity> loginInjector;

  private Provider<com.solvatia.release.modules.main.MainPresenter> mainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityInjector;

  /**
   * These two providers are the component's only link to the AppComponent. The builder itself is
   * not kept after construction.
   */
  private Provider<FirApi> firApiProvider;

  private Provider<Api> apiProvider;

  private DaggerAppComponent(Builder builder) {
    // assertionsDisabled is the constant true, so this check never runs. The builder is non-null
    // only because the constructor is private and reached solely from Builder.build(), which also
    // rejects a missing AppComponent first.
    if (!assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    // initialize() must complete inside the constructor. Every provider and injector field is
    // non-final and stays null until it runs, so an inject call on a partly built component would
    // throw NullPointerException.
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each screen gets a presenter provider, then the members injector that wraps it. An injector
   * line must stay after its provider line, because create() receives the provider field's value
   * at that moment. Moving it earlier passes null. MembersInjectors.noOp() is given as each
   * presenter's own members injector, so no field injection is applied to a presenter beyond its
   * factory arguments.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The two source providers are assigned first because every factory below captures them.
    // Creating them later would hand null to those factories.
    this.apiProvider = new ApiProvider(builder.appComponent);
    this.firApiProvider = new FirApiProvider(builder.appComponent);
    // MainPresenter takes both Api and FirApi. The argument order here (Api, then FirApi) must
    // match the parameter order of MainPresenterFactory.create.
    this.mainPresenterProvider =
        MainPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider, firApiProvider);
    this.mainActivityInjector =
        com.solvatia.release.modules.main.MainActivityMembersInjector.create(
            mainPresenterProvider);
    this.introProvider =
        com.solvatia.release.modules.intro.IntroPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.introInjector =
        com.solvatia.release.modules.intro.IntroActivityMembersInjector.create(introProvider);
    this.loginProvider =
        com.solvatia.release.modules.loginandregister.LoginPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.loginInjector =
        com.solvatia.release.modules.loginandregister.LoginAndRegisterActivityMembersInjector
            .create(loginProvider);
    this.buyAndEarnProvider =
        com.solvatia.release.modules.buyandearn.main.BuyAndEarnProvidesFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.buyAndEarnInjector =
        com.solvatia.release.modules.buyandearn.main.BuyAndEarnMembersInjector.create(
            buyAndEarnProvider);
    this.taobaoProvider =
        com.solvatia.release.modules.buyandearn.taobao.TaobaoFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.taobaoInjector =
        com.solvatia.release.modules.buyandearn.taobao.TaobaoMembersInjector.create(
            taobaoProvider);
    this.commodityDetailProvider =
        com.solvatia.release.modules.buyandearn.commoditydetail.CommodityDetailFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.commodityDetailInjector =
        com.solvatia.release.modules.buyandearn.commoditydetail
            .CommodityDetailMembersInjector.create(commodityDetailProvider);
    this.searchMainProvider =
        com.solvatia.release.modules.buyandearn.search.main.SearchMainFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.searchMainInjector =
        com.solvatia.release.modules.buyandearn.search.main.SearchMainMembersInjector.create(
            searchMainProvider);
    this.searchResultProvider =
        com.solvatia.release.modules.buyandearn.search.result.SearchResultFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.searchResultInjector =
        com.solvatia.release.modules.buyandearn.search.result.SearchResultMembersInjector
            .create(searchResultProvider);
    this.taoPasswordProvider =
        com.solvatia.release.modules.taopassword.TaoPasswordFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.taoPasswordInjector =
        com.solvatia.release.modules.taopassword.TaoPasswordMembersInjector.create(
            taoPasswordProvider);
    this.messageProvider =
        com.solvatia.release.modules.message.MessagePresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.messageInjector =
        com.solvatia.release.modules.message.MessageFragmentMembersInjector.create(messageProvider);
    this.todayProfitProvider =
        com.solvatia.release.modules.settings.di.TodayProfitPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.todayProfitInjector =
        com.solvatia.release.modules.settings.di.TodayProfitFragmentMembersInjector.create(
            todayProfitProvider);
    this.totalStationProvider =
        com.solvatia.release.modules.profile.di.TotalStationPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.totalStationInjector =
        com.solvatia.release.modules.profile.di.TotalStationFragmentMembersInjector.create(
            totalStationProvider);
    this.inviteProvider =
        com.solvatia.release.modules.invite.InvitePresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.inviteInjector =
        com.solvatia.release.modules.invite.InviteFragmentMembersInjector.create(
            inviteProvider);
    this.qrCodeProvider =
        com.solvatia.release.modules.wallet.WalletProvidesFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.qrCodeInjector =
        com.solvatia.release.modules.wallet.QrCodeFragmentMembersInjector.create(
            qrCodeProvider);
    this.faceInviteProvider =
        com.solvatia.release.modules.facetoface.FtfInvitePresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.faceInviteInjector =
        com.solvatia.release.modules.facetoface.FaceInviteFragmentMembersInjector.create(
            faceInviteProvider);
    this.inviteCodeProvider =
        com.solvatia.release.modules.invite.invitecode.InviteCodePresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.inviteCodeInjector =
        com.solvatia.release.modules.invite.invitecode.InviteCodeFragmentMembersInjector.create(
            inviteCodeProvider);
    this.smsInviteProvider =
        com.solvatia.release.modules.invite.smsinvite.SmsInvitePresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.smsInviteInjector =
        com.solvatia.release.modules.invite.smsinvite.SmsInviteFragmentMembersInjector.create(
            smsInviteProvider);
    this.profileProvider =
        com.solvatia.release.modules.mine.profile.ProfilePresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.profileInjector =
        com.solvatia.release.modules.mine.profile.ProfileFragmentMembersInjector.create(
            profileProvider);
    this.profileDetailProvider =
        com.solvatia.release.modules.mine.profiledetail.ProfileDetailPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.profileDetailInjector =
        com.solvatia.release.modules.mine.profiledetail.ProfileDetailFragmentMembersInjector.create(
            profileDetailProvider);
    this.modifyNickNameProvider =
        com.solvatia.release.modules.mine.modifynickname.ModifyNickNamePresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.modifyNickNameInjector =
        com.solvatia.release.modules.mine.modifynickname
            .ModifyNickNameFragmentMembersInjector.create(
            modifyNickNameProvider);
    this.certifyNameProvider =
        com.solvatia.release.modules.mine.certifyname.CertifyNamePresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.certifyNameInjector =
        com.solvatia.release.modules.mine.certifyname.CertifyNameFragmentMembersInjector.create(
            certifyNameProvider);
    this.bindChangeCardProvider =
        com.solvatia.release.modules.mine.bankcard.bindchangecard
            .BindChangeCardPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.bindOrChangeCardInjector =
        com.solvatia.release.modules.mine.bankcard.bindchangecard
            .BindOrChangeCardFragmentMembersInjector.create(bindChangeCardProvider);
    this.setProvider =
        com.solvatia.release.modules.mine.profile.binding.SetPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.setInjector =
        com.solvatia.release.modules.mine.profile.binding.SetFragmentMembersInjector.create(
            setProvider);
    // The about presenter is the only other one given FirApi as well as Api, in the same
    // Api-then-FirApi order.
    this.aboutProvider =
        com.solvatia.release.modules.mine.about.AboutPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider, firApiProvider);
    this.aboutInjector =
        com.solvatia.release.modules.mine.about.AboutFragmentMembersInjector.create(
            aboutProvider);
    this.notificationProvider =
        com.solvatia.release.modules.mine.notification.NotificationFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.notificationInjector =
        com.solvatia.release.modules.mine.notification.NotificationMembersInjector
            .create(notificationProvider);
    this.accountProvider =
        com.solvatia.release.modules.mine.account.AccountPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.accountInjector =
        com.solvatia.release.modules.mine.account.AccountFragmentMembersInjector.create(
            accountProvider);
    this.myInviteProvider =
        com.solvatia.release.modules.mine.account2.MyInvitePresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.myInviteInjector =
        com.solvatia.release.modules.mine.account2.MyInviteFragmentMembersInjector.create(
            myInviteProvider);
    this.withdrawalProvider =
        com.solvatia.release.modules.mine.withdrawal.WithdrawalPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.withdrawalInjector =
        com.solvatia.release.modules.mine.withdrawal.WithdrawalFragmentMembersInjector.create(
            withdrawalProvider);
    this.baseChatProvider =
        com.solvatia.release.modules.mine.account.binding.BaseChatPresenterFactory
            .create(MembersInjectors.noOp(), apiProvider);
    this.baseChatInjector =
        com.solvatia.release.modules.mine.account.binding.BaseChatFragmentMembersInjector.create(
            baseChatProvider);
    // The my-order presenter gets only the no-op injector and no Api, so it draws nothing from the
    // AppComponent.
    this.myOrderProvider =
        com.solvatia.release.modules.mine.order.binding.MyOrderPresenterFactory.create(
            MembersInjectors.noOp());
    this.myOrderInjector =
        com.solvatia.release.modules.mine.order.binding.MyOrderInjector.create(
            myOrderProvider);
    this.orderTabProvider =
        com.solvatia.release.modules.mine.order.detail.binding.OrderTabPresenterFactory
            .create(MembersInjectors.noOp(), apiProvider);
    this.orderTabInjector =
        com.solvatia.release.modules.mine.order.detail.binding
            .OrderTabFragmentMembersInjector.create(
            orderTabProvider);
    this.autoFindProvider =
        com.solvatia.release.modules.mine.order.track.autofind.AutoFindPresenterFactory
            .create(MembersInjectors.noOp(), apiProvider);
    this.autoFindInjector =
        com.solvatia.release.modules.mine.order.track.autofind.AutoFindInjector.create(
            autoFindProvider);
    this.orderWebViewProvider =
        com.solvatia.release.modules.mine.order.track.autofind.orderwebview
            .OrderWebViewPresenterFactory.create(MembersInjectors.noOp(), apiProvider);
    this.orderWebViewInjector =
        com.solvatia.release.modules.mine.order.track.autofind.orderwebview
            .OrderWebViewActivityMembersInjector.create(orderWebViewProvider);
    this.manualFindProvider =
        com.solvatia.release.modules.mine.order.track.binding.ManualFindPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.manualFindInjector =
        com.solvatia.release.modules.mine.order.track.binding
            .ManualFindFragmentMembersInjector.create(
            manualFindProvider);
    this.redPacketProvider =
        MyRedPacketPresenterFactory.create(MembersInjectors.noOp(), apiProvider);
    this.redPacketInjector =
        com.solvatia.release.modules.mine.redpacket.MyRedPacketFragmentMembersInjector.create(
            redPacketProvider);
    this.preOpenRedProvider =
        com.solvatia.release.modules.mine.redpacket.preopen.PreOpenRedPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.preOpenRedInjector =
        com.solvatia.release.modules.mine.redpacket.preopen
            .PreOpenRedFragmentMembersInjector.create(
            preOpenRedProvider);
    this.openedRedProvider =
        com.solvatia.release.modules.mine.redpacket.opened.OpenedRedPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.openedRedInjector =
        com.solvatia.release.modules.mine.redpacket.opened.DetailFragmentMembersInjector.create(
            openedRedProvider);
    this.redPacketResultProvider =
        com.solvatia.release.modules.mine.redpacket.result.RedPacketResultPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.redPacketResultInjector =
        com.solvatia.release.modules.mine.redpacket.result
            .RedPacketResultFragmentMembersInjector.create(
            redPacketResultProvider);
    this.preConfirmProvider =
        com.solvatia.release.modules.mine.redpacket.preconfirm.PreConfirmPresenterFactory.create(
            MembersInjectors.noOp(), apiProvider);
    this.preConfirmInjector =
        com.solvatia.release.modules.mine.redpacket.preconfirm
            .PreConfirmFragmentMembersInjector.create(
            preConfirmProvider);
  }

  @Override
  public MainActivity injectMainActivity(MainActivity instance) {
    mainActivityInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public IntroActivity injectIntroActivity(IntroActivity instance) {
    introInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public LoginAndRegisterActivity injectLoginAndRegisterActivity(
      LoginAndRegisterActivity instance) {
    loginInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public BuyAndEarnFragment injectBuyAndEarnFragment(BuyAndEarnFragment instance) {
    buyAndEarnInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public TBCommodityListFragment injectTBCommodityListFragment(TBCommodityListFragment instance) {
    taobaoInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public CommodityDetailFragment injectCommodityDetailFragment(CommodityDetailFragment instance) {
    commodityDetailInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public SearchFragment injectSearchFragment(SearchFragment instance) {
    searchMainInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public SearchResultFragment injectSearchResultFragment(SearchResultFragment instance) {
    searchResultInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public TaoPasswordDialogFragment injectTaoPasswordDialogFragment(
      TaoPasswordDialogFragment instance) {
    taoPasswordInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public MessageFragment injectMessageFragment(MessageFragment instance) {
    messageInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public TodayProfitFragment injectTodayProfitFragment(TodayProfitFragment instance) {
    todayProfitInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public TotalStationFragment injectTotalStationFragment(TotalStationFragment instance) {
    totalStationInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public InviteFragment injectInviteFragment(InviteFragment instance) {
    inviteInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public QrCodeFragment injectQrCodeFragment(QrCodeFragment instance) {
    qrCodeInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public FaceInviteFragment injectFaceInviteFragment(FaceInviteFragment instance) {
    faceInviteInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public InviteCodeFragment injectInviteCodeFragment(InviteCodeFragment instance) {
    inviteCodeInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public SmsInviteFragment injectSmsInviteFragment(SmsInviteFragment instance) {
    smsInviteInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public ProfileFragment injectProfileFragment(ProfileFragment instance) {
    profileInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public ProfileDetailFragment injectProfileDetailFragment(ProfileDetailFragment instance) {
    profileDetailInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public ModifyNickNameFragment injectModifyNickNameFragment(ModifyNickNameFragment instance) {
    modifyNickNameInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public CertifyNameFragment injectCertifyNameFragment(CertifyNameFragment instance) {
    certifyNameInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public BindOrChangeCardFragment injectBindOrChangeCardFragment(
      BindOrChangeCardFragment instance) {
    bindOrChangeCardInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public SetFragment injectSetFragment(SetFragment instance) {
    setInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public AboutFragment injectAboutFragment(AboutFragment instance) {
    aboutInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public com.solvatia.release.modules.mine.notification.NotificationFragment
      injectNotificationFragment(
          com.solvatia.release.modules.mine.notification.NotificationFragment
              instance) {
    notificationInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public AccountFragment injectAccountFragment(AccountFragment instance) {
    accountInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public MyInviteFragment injectMyInviteFragment(MyInviteFragment instance) {
    myInviteInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public WithdrawalFragment injectWithdrawalFragment(WithdrawalFragment instance) {
    withdrawalInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public BaseChatFragment injectBaseChatFragment(BaseChatFragment instance) {
    baseChatInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public MyOrderFragment injectMyOrderFragment(MyOrderFragment instance) {
    myOrderInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public OrderTabFragment injectOrderTabFragment(OrderTabFragment instance) {
    orderTabInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public AutoFindFragment injectAutoFindFragment(AutoFindFragment instance) {
    autoFindInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public OrderWebViewActivity injectOrderWebViewActivity(OrderWebViewActivity instance) {
    orderWebViewInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public ManualFindFragment injectManualFindFragment(ManualFindFragment instance) {
    manualFindInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public MyRedPacketFragment injectMyRedPacketFragment(MyRedPacketFragment instance) {
    redPacketInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public PreOpenRedFragment injectPreOpenRedFragment(PreOpenRedFragment instance) {
    preOpenRedInjector.injectMembers(instance);
    return instance;
  }

  /**
   * DetailFragment here is the one from the redpacket.opened package. It is filled by the
   * opened-red injector.
   */
  @Override
  public DetailFragment injectDetailFragment(DetailFragment instance) {
    openedRedInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public RedPacketResultFragment injectRedPacketResultFragment(RedPacketResultFragment instance) {
    redPacketResultInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public PreConfirmFragment injectPreConfirmFragment(PreConfirmFragment instance) {
    preConfirmInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Supplies FirApi by calling AppComponent.firApi() on every get(). Nothing is cached here, so
   * each presenter built sees whatever the AppComponent returns at that moment.
   */
  private static class FirApiProvider implements Provider<FirApi> {
    private final AppComponent appComponent;

    FirApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirApi get() {
      // Dagger's Preconditions.checkNotNull throws NullPointerException with this message when
      // firApi() returns null. The failure therefore appears while a presenter is being created,
      // inside this get().
      return Preconditions.checkNotNull(
          appComponent.firApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies Api by calling AppComponent.api() on every get(), again without caching.
   */
  private static class ApiProvider implements Provider<Api> {
    private final AppComponent appComponent;

    ApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Api get() {
      // Same null rule as for FirApi: a null from api() throws NullPointerException during the
      // get() of whichever presenter factory asked for it.
      return Preconditions.checkNotNull(
          appComponent.api(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the single AppComponent the component needs. It is stored in the field named
   * appComponent, and initialize() reads it to build the two source providers.
   */
  public static final class Builder {
    private AppComponent appComponent;

    /**
     * Private, so the only way to get a Builder is DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Throws IllegalStateException naming AppComponent when appComponent() was never called. The
     * builder keeps its value after build(), so calling build() again yields a separate component
     * backed by the same AppComponent.
     */
    public MainComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * A null argument throws NullPointerException here, at the call site, not later in build(). A
     * second call replaces the earlier value. Returns this for chaining.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
