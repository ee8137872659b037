/*
 * Supplies TaoPasswordPresenter instances. Every get or providePresenter call constructs one
 * around an Api obtained from appServiceProvider, then runs membersInjector on it before handing
 * it back. No instance is stored, so repeated calls yield separate presenters, and create is the
 * static route to a configured factory.
 */
package com.solvatia.release.modules.taopassword;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class TaoPasswordFactory implements Factory {
  private static final boolean assertionsOff;

  private final MembersInjector<TaoPasswordPresenter> membersInjector;

  private final Provider<Api> appServiceProvider;

  static {
    // Always true, so both constructor null checks are skipped.
    assertionsOff = true;
  }

  @Override
  public Object get() {
    return providePresenter();
  }

  public TaoPasswordFactory(
      MembersInjector<TaoPasswordPresenter> membersInjector,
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

  public TaoPasswordPresenter providePresenter() {
    return MembersInjectors.injectMembers(
        membersInjector, new TaoPasswordPresenter(appServiceProvider.get()));
  }

  public static Factory<TaoPasswordPresenter> create(
      MembersInjector<TaoPasswordPresenter> membersInjector,
      Provider<Api> appServiceProvider) {
    return new TaoPasswordFactory(membersInjector, appServiceProvider);
  }
}
