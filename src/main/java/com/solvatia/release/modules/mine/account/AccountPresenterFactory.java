/*
 * Supplies AccountPresenter objects. get constructs one around an Api obtained from apiProvider
 * and passes it through membersInjector before returning it. Both collaborators come in through
 * create or the constructor and are reused by every get call.
 */
package com.solvatia.release.modules.mine.account;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class AccountPresenterFactory implements Factory<AccountPresenter> {
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  private final MembersInjector<AccountPresenter> membersInjector;
  private final Provider<Api> apiProvider;

  public AccountPresenterFactory(MembersInjector<AccountPresenter> membersInjector, 
      Provider<Api> apiProvider) {  
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!$assertionsOff && apiProvider == null) {
      throw new AssertionError();
    }
    this.apiProvider = apiProvider;
  }

  @Override
  public AccountPresenter get() {    
    // The factory keeps no instance of its own, so each call returns a newly constructed
    // AccountPresenter.
    return MembersInjectors.injectMembers(membersInjector, new AccountPresenter(apiProvider.get()));
  }

  public static Factory<AccountPresenter> create(
      MembersInjector<AccountPresenter> membersInjector, Provider<Api> apiProvider) {    
    return new AccountPresenterFactory(membersInjector, apiProvider);
  }

}
