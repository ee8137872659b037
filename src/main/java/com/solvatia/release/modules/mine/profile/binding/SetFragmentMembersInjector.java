/*
 * Dagger members injector for SetFragment. It stores a SetPresenter provider, and each
 * injectMembers call writes one presenter from it into the fragment's setPresenter field. create
 * is a static shorthand for the constructor.
 */
package com.solvatia.release.modules.mine.profile.binding;

/**
 * Assigns setPresenter on a SetFragment; a null fragment fails with NullPointerException instead
 * of being skipped.
 */
public final class SetFragmentMembersInjector
    implements dagger.MembersInjector<SetFragment> {
  private final javax.inject.Provider<SetPresenter> presenterProvider;

  public SetFragmentMembersInjector(
      javax.inject.Provider<SetPresenter> presenterProvider) {  
    // Checked only with assertions enabled; otherwise a null provider fails at the first
    // injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<SetFragment> create(
      javax.inject.Provider<SetPresenter> presenterProvider) {  
    return new SetFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SetFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is looked up again on each injection.
    instance.setPresenter = presenterProvider.get();
  }
}
