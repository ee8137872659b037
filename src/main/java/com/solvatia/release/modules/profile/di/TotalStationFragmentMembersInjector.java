/*
 * Injects a TotalStationFragment that was created elsewhere. The constructor or create keeps a
 * presenter provider, and injectMembers writes one presenter from it into mTotalStationPresenter.
 */
package com.solvatia.release.modules.profile.di;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets mTotalStationPresenter on a TotalStationFragment that something else has already created.
 */
public final class TotalStationFragmentMembersInjector implements MembersInjector<TotalStationFragment> {
  /**
   * The static block fixes this at true, so every `!$assertionsOff && ...` test is false before
   * the null comparison is even evaluated.
   */
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  private final Provider<TotalStationPresenter> provider;

  public TotalStationFragmentMembersInjector(Provider<TotalStationPresenter> provider) {  
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    // A null provider is therefore stored as is. It surfaces only as a NullPointerException from
    // provider.get() in injectMembers.
    this.provider = provider;
  }

  public static MembersInjector<TotalStationFragment> create(
      Provider<TotalStationPresenter> provider) {    
    // Same as calling the constructor; the result is typed as the MembersInjector interface.
    return new com.solvatia.release.modules.profile.di.TotalStationFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(TotalStationFragment instance) {    
    // A null target fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Each call assigns the field again from the provider, so injecting twice replaces the earlier
    // value.
    instance.mTotalStationPresenter = provider.get();
  }

}
