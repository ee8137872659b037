/*
 * Injects a BuyAndEarnPresenter into a BuyAndEarnFragment. The provider passed to create is kept,
 * and each injectMembers call pulls one presenter from it and writes it into the fragment's field.
 */
package com.solvatia.release.modules.buyandearn.main;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BuyAndEarnMembersInjector implements MembersInjector<BuyAndEarnFragment> {
  private final Provider<BuyAndEarnPresenter> provider;



  public BuyAndEarnMembersInjector(Provider<BuyAndEarnPresenter> provider) {
    if (!$assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static MembersInjector<BuyAndEarnFragment> create(Provider<BuyAndEarnPresenter> provider) {
    return new BuyAndEarnMembersInjector(provider);
  }

  @Override
  public void injectMembers(BuyAndEarnFragment instance) {
    // A null fragment fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.buyAndEarnPresenter = provider.get();
  }

  static {
    // Fixed at true, so the constructor's null assertion never throws.
    $assertionsDisabled = true;
  }

  private static final boolean $assertionsDisabled;
}
