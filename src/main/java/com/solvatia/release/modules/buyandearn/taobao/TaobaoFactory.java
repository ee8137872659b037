/*
 * Creates a TBCommodityPresenter on demand. providePresenter takes an Api from appServiceProvider,
 * hands it to the constructor, then lets membersInjector finish the new object and returns it. get
 * forwards to providePresenter for callers that see only the raw Factory type, and create is the
 * static way to build the factory with both collaborators.
 */
package com.solvatia.release.modules.buyandearn.taobao;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class TaobaoFactory implements Factory {
  /**
   * Always true, so the constructor checks are skipped. A null argument fails only when
   * providePresenter uses it.
   */
  private static final boolean assertionsOff;

  private final MembersInjector<TBCommodityPresenter> membersInjector;

  private final Provider<Api> appServiceProvider;

  static {
    assertionsOff = true;
  }

  @Override
  public Object get() {
    return providePresenter();
  }

  public TaobaoFactory(
      MembersInjector<TBCommodityPresenter> membersInjector,
      Provider<Api> appServiceProvider) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsOff && appServiceProvider == null) {
      throw new AssertionError();
    }
    this.appServiceProvider = appServiceProvider;
  }

  public TBCommodityPresenter providePresenter() {
    return MembersInjectors.injectMembers(
        membersInjector, new TBCommodityPresenter(appServiceProvider.get()));
  }

  /**
   * Returned as Factory<TBCommodityPresenter>, although the class itself implements the raw
   * Factory type.
   */
  public static Factory<TBCommodityPresenter> create(
      MembersInjector<TBCommodityPresenter> membersInjector,
      Provider<Api> appServiceProvider) {
    return new TaobaoFactory(membersInjector, appServiceProvider);
  }
}
