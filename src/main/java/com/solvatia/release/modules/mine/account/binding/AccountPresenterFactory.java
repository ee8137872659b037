package com.solvatia.release.modules.mine.account.binding;

import com.solvatia.release.network.Api;
import dagger.internal.MembersInjectors;

/**
 * Builds a ChatPresenter around an Api from the provider, then runs members injection on it.
 */
public final class AccountPresenterFactory
    implements dagger.internal.Factory<ChatPresenter> {
  private final dagger.MembersInjector<ChatPresenter> membersInjector;

  private final javax.inject.Provider<Api> dataSourceProvider;

  public AccountPresenterFactory(
      dagger.MembersInjector<ChatPresenter> membersInjector,

      javax.inject.Provider<Api> dataSourceProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ChatPresenter get() {
    // Injected fields are set only after the constructor returns, and each get() creates a new
    // presenter.
    return MembersInjectors.injectMembers(membersInjector, new ChatPresenter(dataSourceProvider.get()));
  }

  public static dagger.internal.Factory<ChatPresenter> create(
      dagger.MembersInjector<ChatPresenter> membersInjector, 
      javax.inject.Provider<Api> dataSourceProvider) {  
    return new AccountPresenterFactory(membersInjector, dataSourceProvider);
  }
}
