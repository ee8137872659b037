/*
 * Injects a TBCommodityPresenter into a TBCommodityListFragment. Each injectMembers call fetches
 * one presenter from presenterProvider and stores it in the fragment, so whether fragments share a
 * presenter depends on the provider, not on this class.
 */
package com.solvatia.release.modules.buyandearn.taobao;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TaobaoMembersInjector implements MembersInjector<TBCommodityListFragment> {
  private static final boolean assertionsOff;

  private final Provider<TBCommodityPresenter> presenterProvider;

  static {
    // Always true, so the constructor never rejects a null presenterProvider.
    assertionsOff = true;
  }

  public TaobaoMembersInjector(Provider<TBCommodityPresenter> presenterProvider) {
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TBCommodityListFragment> create(
      Provider<TBCommodityPresenter> presenterProvider) {
    return new TaobaoMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TBCommodityListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field write: mTBCommodityPresenter must stay non-private and in this package.
    instance.mTBCommodityPresenter = presenterProvider.get();
  }
}
