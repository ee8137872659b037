/*
 * Dagger members injector for ManualFindFragment. It keeps a presenter provider and, on each
 * injectMembers call, assigns one ManualFindPresenter to the fragment's field. create is a static
 * shorthand for the constructor.
 */
package com.solvatia.release.modules.mine.order.track.binding;

/**
 * Assigns mManualFindPresenter on a ManualFindFragment from the provider passed in.
 */
public final class ManualFindFragmentMembersInjector
    implements dagger.MembersInjector<ManualFindFragment> {
  private final javax.inject.Provider<ManualFindPresenter> presenterProvider;

  public ManualFindFragmentMembersInjector(
      javax.inject.Provider<ManualFindPresenter> presenterProvider) {  
    // The assert runs only with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<ManualFindFragment> create(
      javax.inject.Provider<ManualFindPresenter> presenterProvider) {  
    return new ManualFindFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ManualFindFragment instance) {  
    // A null fragment throws NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each injection; if the fragment is injected twice, the field
    // is overwritten.
    instance.mManualFindPresenter = presenterProvider.get();
  }
}
