/*
 * Dagger members injector for InviteFragment. injectMembers stores a presenter from the provider
 * in the fragment's mInvitePresenter field.
 */
package com.solvatia.release.modules.invite;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills InviteFragment.mInvitePresenter from the provider on each injectMembers call.
 */
public final class InviteFragmentMembersInjector implements MembersInjector<InviteFragment> {
  /**
   * Kept for the injector's lifetime and queried on every injectMembers call.
   */
  private final Provider<InvitePresenter> provider;



  public InviteFragmentMembersInjector(Provider<InvitePresenter> provider) {
    // $assertionsDisabled is always true, so this never fires; a null provider fails in
    // injectMembers.
    if (!$assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<InviteFragment> create(Provider<InvitePresenter> provider) {
    return new InviteFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(InviteFragment instance) {
    // Rejects a null fragment before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any presenter already in the field with the provider's current result.
    instance.mInvitePresenter = provider.get();
  }

  static {
    // Static initializer run at class load, so the flag is fixed before any constructor check
    // reads it.
    $assertionsDisabled = true;
  }

  private static final boolean $assertionsDisabled;
}
