/*
 * Makes WithdrawalPresenter objects on demand. get takes an Api from dataSourceProvider and passes
 * it to the presenter's constructor. It then hands the new presenter to membersInjector, so the
 * presenter's injected fields are filled before it is returned. create is a static shortcut for
 * the constructor.
 */
package com.solvatia.release.modules.mine.withdrawal;

import com.solvatia.release.network.Api;
import dagger.internal.MembersInjectors;

/**
 * Produces WithdrawalPresenter instances wired with an Api from the provider.
 */
public final class WithdrawalPresenterFactory
    implements dagger.internal.Factory<WithdrawalPresenter> {
  /**
   * Fills the presenter's injected fields once per get, after the constructor has finished.
   */
  private final dagger.MembersInjector<WithdrawalPresenter> membersInjector;

  /**
   * Asked once per get, so each presenter gets whatever Api the provider returns at that moment;
   * nothing is cached here.
   */
  private final javax.inject.Provider<Api> dataSourceProvider;

  public WithdrawalPresenterFactory(
      dagger.MembersInjector<WithdrawalPresenter> membersInjector,

      javax.inject.Provider<Api> dataSourceProvider) {  
    // Assertions run only with the JVM's -ea flag; otherwise null arguments pass unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public WithdrawalPresenter get() {
    // A new presenter comes from each get(), and members injection runs after construction.
    return MembersInjectors.injectMembers(membersInjector, new WithdrawalPresenter(dataSourceProvider.get()));
  }

  public static dagger.internal.Factory<WithdrawalPresenter> create(
      dagger.MembersInjector<WithdrawalPresenter> membersInjector, 
      javax.inject.Provider<Api> dataSourceProvider) {  
    return new WithdrawalPresenterFactory(membersInjector, dataSourceProvider);
  }
}
