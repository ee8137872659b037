/*
 * A Dagger members injector for BindOrChangeCardFragment. create and the constructor store a
 * Provider of BindChangeCardPresenter. injectMembers, called on a fragment built elsewhere, writes
 * the provider's result into its presenter field.
 */
package com.solvatia.release.modules.mine.bankcard.bindchangecard;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the presenter field of a BindOrChangeCardFragment that something else has already created.
 */
public final class BindOrChangeCardFragmentMembersInjector implements MembersInjector<BindOrChangeCardFragment> {
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  /**
   * This provider decides whether repeated injections share one presenter.
   */
  private final Provider<BindChangeCardPresenter> provider;

  public BindOrChangeCardFragmentMembersInjector(Provider<BindChangeCardPresenter> provider) {  
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  /**
   * create only forwards to the constructor.
   */
  public static MembersInjector<BindOrChangeCardFragment> create(
      Provider<BindChangeCardPresenter> provider) {    
    return new BindOrChangeCardFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(BindOrChangeCardFragment instance) {    
    // A null fragment fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Each call assigns the field again from the provider, so injecting twice replaces the earlier
    // value.
    instance.presenter = provider.get();
  }

}
