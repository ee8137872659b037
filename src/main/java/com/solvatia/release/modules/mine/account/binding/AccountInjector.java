package com.solvatia.release.modules.mine.account.binding;

/**
 * Fills the presenter field of an AccountActivity from the provider given at construction.
 */
public final class AccountInjector
    implements dagger.MembersInjector<AccountActivity> {
  private final javax.inject.Provider<ChatPresenter> presenterProvider;

  public AccountInjector(
      javax.inject.Provider<ChatPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<AccountActivity> create(
      javax.inject.Provider<ChatPresenter> presenterProvider) {  
    return new AccountInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so injecting the same activity twice replaces its
    // presenter.
    instance.presenter = presenterProvider.get();
  }
}
