/*
 * Produces a fresh SearchResultPresenter each time get or providePresenter is called. The Api
 * comes from appServiceProvider and goes into the constructor. Only after construction does
 * membersInjector fill the presenter's injected members, and the same instance is returned.
 */
package com.solvatia.release.modules.buyandearn.search.result;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class SearchResultFactory implements Factory {
  private static final boolean assertionsOff;

  private final MembersInjector<SearchResultPresenter> membersInjector;

  private final Provider<Api> appServiceProvider;

  static {
    assertionsOff = true;
  }

  @Override
  public Object get() {
    return providePresenter();
  }

  public SearchResultFactory(
      MembersInjector<SearchResultPresenter> membersInjector,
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

  public SearchResultPresenter providePresenter() {
    // The Api is fetched before member injection, so a failing Api provider ends the call before
    // membersInjector runs.
    return MembersInjectors.injectMembers(
        membersInjector, new SearchResultPresenter(appServiceProvider.get()));
  }

  public static Factory<SearchResultPresenter> create(
      MembersInjector<SearchResultPresenter> membersInjector,
      Provider<Api> appServiceProvider) {
    return new SearchResultFactory(membersInjector, appServiceProvider);
  }
}
