/*
 * Sets the presenter field of an AutoFindFragment from the stored provider each time injectMembers
 * is called; create is a static shorthand for the constructor.
 */
package com.solvatia.release.modules.mine.order.track.autofind;

public final class AutoFindInjector
    implements dagger.MembersInjector<AutoFindFragment> {
  private final javax.inject.Provider<AutoFindPresenter> presenterProvider;

  public AutoFindInjector(
      javax.inject.Provider<AutoFindPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<AutoFindFragment> create(
      javax.inject.Provider<AutoFindPresenter> presenterProvider) {  
    return new AutoFindInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AutoFindFragment instance) {  
    // A null fragment is rejected with an explicit NullPointerException before the provider is
    // asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
