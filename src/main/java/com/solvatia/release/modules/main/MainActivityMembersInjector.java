/*
 * Injects a MainPresenter from the stored provider into the mainPresenter field of a MainActivity
 * that was constructed elsewhere. create and the constructor only store that provider.
 */
package com.solvatia.release.modules.main;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  private final Provider<MainPresenter> provider;

  public MainActivityMembersInjector(Provider<MainPresenter> provider) {  
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static MembersInjector<MainActivity> create(Provider<MainPresenter> provider) {    
    return new MainActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(MainActivity instance) {    
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The field is overwritten on each call, so injecting the same activity twice replaces its
    // earlier presenter.
    instance.mainPresenter = provider.get();
  }

}
