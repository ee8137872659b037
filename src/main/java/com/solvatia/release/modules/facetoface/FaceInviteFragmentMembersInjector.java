/*
 * Dagger members injector for FaceInviteFragment. It writes a presenter taken from its provider
 * into the fragment's ftfInvitePresenter field.
 */
package com.solvatia.release.modules.facetoface;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills FaceInviteFragment.ftfInvitePresenter from the provider; no other field is touched.
 */
public final class FaceInviteFragmentMembersInjector implements MembersInjector<FaceInviteFragment> {
  /**
   * Queried once per injectMembers call and never in the constructor.
   */
  private final Provider<FtfInvitePresenter> provider;



  public FaceInviteFragmentMembersInjector(Provider<FtfInvitePresenter> provider) {
    // $assertionsDisabled is always true, so this never fires and a null provider fails in
    // injectMembers.
    if (!$assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  /**
   * Static factory equal to calling the constructor.
   */
  public static MembersInjector<FaceInviteFragment> create(Provider<FtfInvitePresenter> provider) {
    return new FaceInviteFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(FaceInviteFragment instance) {
    // Rejects a null fragment before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call writes whatever provider.get() returns, replacing any presenter already in the
    // field.
    instance.ftfInvitePresenter = provider.get();
  }

  static {
    // Runs at class load, before any instance exists, so the flag is fixed before the constructor
    // check reads it.
    $assertionsDisabled = true;
  }

  private static final boolean $assertionsDisabled;
}
