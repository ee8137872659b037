/*
 * A Dagger factory for BaseChatPresenter. get takes an Api from the provider and passes it to the
 * presenter's constructor. It then hands the new object to MembersInjectors.injectMembers with the
 * stored injector and returns the result. This class is in a different package from the presenter,
 * so the BaseChatPresenter constructor it calls must be public.
 */
package com.solvatia.release.modules.mine.account.binding;

import com.solvatia.release.modules.mine.set.servicecenter.basechat.BaseChatPresenter;
import com.solvatia.release.network.Api;
import dagger.internal.MembersInjectors;

/**
 * Builds a BaseChatPresenter around an Api from the provider, then runs members injection on it.
 */
public final class BaseChatPresenterFactory
    implements dagger.internal.Factory<BaseChatPresenter> {
  private final dagger.MembersInjector<BaseChatPresenter> membersInjector;

  private final javax.inject.Provider<Api> dataSourceProvider;

  public BaseChatPresenterFactory(
      dagger.MembersInjector<BaseChatPresenter> membersInjector,

      javax.inject.Provider<Api> dataSourceProvider) {  
    // Both asserts run only when assertions are enabled. Without them, a null argument is stored
    // and only surfaces at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public BaseChatPresenter get() {
    // Injected fields are set only after the constructor returns, and each get() creates a new
    // presenter.
    return MembersInjectors.injectMembers(membersInjector, new BaseChatPresenter(dataSourceProvider.get()));
  }

  public static dagger.internal.Factory<BaseChatPresenter> create(
      dagger.MembersInjector<BaseChatPresenter> membersInjector, 
      javax.inject.Provider<Api> dataSourceProvider) {  
    return new BaseChatPresenterFactory(membersInjector, dataSourceProvider);
  }
}
