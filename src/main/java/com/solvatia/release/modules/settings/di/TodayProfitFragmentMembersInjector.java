/*
 * Injects a TodayProfitFragment that was created elsewhere. The constructor or create keeps a
 * presenter provider, and injectMembers writes one presenter from it into mTodayProfitPresenter.
 */
package com.solvatia.release.modules.settings.di;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the mTodayProfitPresenter field of a TodayProfitFragment that something else has already created.
 */
public final class TodayProfitFragmentMembersInjector implements MembersInjector<TodayProfitFragment> {
  /**
   * The static block fixes this at true, so every `!$assertionsOff && ...` test is false before
   * the null comparison is even evaluated.
   */
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  private final Provider<TodayProfitPresenter> provider;

  public TodayProfitFragmentMembersInjector(Provider<TodayProfitPresenter> provider) {  
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    // A null provider is therefore stored as is. It surfaces only as a NullPointerException from
    // provider.get() in injectMembers.
    this.provider = provider;
  }

  public static MembersInjector<TodayProfitFragment> create(
      Provider<TodayProfitPresenter> provider) {    
    // Same as calling the constructor; the result is typed as the MembersInjector interface.
    return new com.solvatia.release.modules.settings.di.TodayProfitFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(TodayProfitFragment instance) {    
    // A null target fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Each call assigns the field again from the provider, so injecting twice replaces the earlier
    // value.
    instance.mTodayProfitPresenter = provider.get();
  }

}
