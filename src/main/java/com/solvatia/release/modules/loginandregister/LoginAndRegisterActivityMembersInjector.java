/*
 * Gives an existing LoginAndRegisterActivity its LoginPresenter by writing the provider's result
 * into the activity's presenter field. The provider is supplied once, through create or the
 * constructor, and is reused for every activity passed to injectMembers.
 */
package com.solvatia.release.modules.loginandregister;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginAndRegisterActivityMembersInjector implements MembersInjector<LoginAndRegisterActivity> {
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  private final Provider<LoginPresenter> provider;

  public LoginAndRegisterActivityMembersInjector(Provider<LoginPresenter> provider) {  
    if (!$assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static MembersInjector<LoginAndRegisterActivity> create(
      Provider<LoginPresenter> provider) {    
    return new LoginAndRegisterActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(LoginAndRegisterActivity instance) {    
    // Null is rejected first, so the provider is never asked for a presenter that would have
    // nowhere to go.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.presenter = provider.get();
  }

}
