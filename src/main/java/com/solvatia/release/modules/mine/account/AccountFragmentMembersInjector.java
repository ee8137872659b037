/*
 * A Dagger members injector for AccountFragment. create and the constructor only store the
 * Provider. injectMembers is called on a fragment that already exists; it asks that provider for
 * an AccountPresenter and writes it into the fragment's field. The Provider passed in decides
 * whether each call yields a new presenter or a shared one.
 */
package com.solvatia.release.modules.mine.account;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets mAccountPresenter on an AccountFragment that something else has already created.
 */
public final class AccountFragmentMembersInjector implements MembersInjector<AccountFragment> {
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  private final Provider<AccountPresenter> provider;

  public AccountFragmentMembersInjector(Provider<AccountPresenter> provider) {  
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  /**
   * create is a static shortcut for the constructor and adds no checks of its own.
   */
  public static MembersInjector<AccountFragment> create(
      Provider<AccountPresenter> provider) {    
    return new AccountFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(AccountFragment instance) {    
    // A null fragment fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Each call assigns the field again from the provider, so injecting twice replaces the earlier
    // value.
    instance.mAccountPresenter = provider.get();
  }

}
