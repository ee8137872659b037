/*
 * Sets the presenter field of an IntroActivity that was built elsewhere, using the IntroPresenter
 * provider stored at construction. The create method wraps the constructor, and injectMembers does
 * the work for each activity.
 */
package com.solvatia.release.modules.intro;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class IntroActivityMembersInjector implements MembersInjector<IntroActivity> {
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  private final Provider<IntroPresenter> provider;

  public IntroActivityMembersInjector(Provider<IntroPresenter> provider) {  
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static MembersInjector<IntroActivity> create(
      Provider<IntroPresenter> provider) {    
    return new IntroActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {    
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The provider is asked again on every call, so whether activities share one presenter is up
    // to that provider.
    instance.presenter = provider.get();
  }

}
