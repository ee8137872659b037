/*
 * Builds a new CommodityDetailPresenter on every get call. It takes an Api from
 * appServiceProvider, passes it to the constructor, then runs membersInjector on the finished
 * object and returns that same object. The static create method wires in both collaborators.
 * Nothing is stored between calls, so each caller gets its own presenter.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class CommodityDetailFactory implements Factory {
  /**
   * Always true, so neither constructor null check ever runs. A null collaborator only fails
   * later, inside provideDetail.
   */
  private static final boolean assertionsOff;

  private final MembersInjector<CommodityDetailPresenter> membersInjector;

  private final Provider<Api> appServiceProvider;

  static {
    assertionsOff = true;
  }

  @Override
  public Object get() {
    return provideDetail();
  }

  public CommodityDetailFactory(
      MembersInjector<CommodityDetailPresenter> membersInjector,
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

  public CommodityDetailPresenter provideDetail() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new CommodityDetailPresenter(appServiceProvider.get()));
  }

  public static Factory<CommodityDetailPresenter> create(
      MembersInjector<CommodityDetailPresenter> membersInjector,
      Provider<Api> appServiceProvider) {
    return new CommodityDetailFactory(membersInjector, appServiceProvider);
  }
}
