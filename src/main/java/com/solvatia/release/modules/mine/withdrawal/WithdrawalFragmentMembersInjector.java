/*
 * Fills the presenter field of a WithdrawalFragment that already exists. The constructor or create
 * stores a provider, and each injectMembers call takes one presenter from it and writes it into
 * mWithdrawalPresenter.
 */
package com.solvatia.release.modules.mine.withdrawal;

/**
 * Sets mWithdrawalPresenter on a WithdrawalFragment from the provider given at construction.
 */
public final class WithdrawalFragmentMembersInjector
    implements dagger.MembersInjector<WithdrawalFragment> {
  private final javax.inject.Provider<WithdrawalPresenter> presenterProvider;

  public WithdrawalFragmentMembersInjector(
      javax.inject.Provider<WithdrawalPresenter> presenterProvider) {  
    // Checked only when assertions are enabled. Otherwise a null provider is stored and fails
    // later, at presenterProvider.get() in the first injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<WithdrawalFragment> create(
      javax.inject.Provider<WithdrawalPresenter> presenterProvider) {  
    return new WithdrawalFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WithdrawalFragment instance) {  
    // Null is rejected before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again. With WithdrawalPresenterFactory as the provider, every
    // call builds a new presenter.
    instance.mWithdrawalPresenter = presenterProvider.get();
  }
}
