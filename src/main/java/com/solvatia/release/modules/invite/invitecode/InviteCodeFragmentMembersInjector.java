/*
 * Dagger members injector for InviteCodeFragment. injectMembers writes a presenter from the
 * provider into the fragment's mInviteCodePresenter field.
 */
package com.solvatia.release.modules.invite.invitecode;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills InviteCodeFragment.inviteCodePresenter from the provider on each injectMembers call.
 */
public final class InviteCodeFragmentMembersInjector implements MembersInjector<InviteCodeFragment> {
  /**
   * Held for the injector's lifetime and asked once per injectMembers call.
   */
  private final Provider<InviteCodePresenter> provider;


  public InviteCodeFragmentMembersInjector(Provider<InviteCodePresenter> provider) {
    // $assertionsDisabled is always true, so a null provider is accepted and fails in
    // injectMembers.
    if (!$assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  /**
   * Static factory equal to calling the constructor.
   */
  public static MembersInjector<InviteCodeFragment> create(Provider<InviteCodePresenter> provider) {
    return new InviteCodeFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(InviteCodeFragment instance) {
    // Rejects a null fragment before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call replaces whatever presenter the field held with provider.get().
    instance.mInviteCodePresenter = provider.get();
  }

  static {
    // Runs at class load, so the flag is set before the constructor reads it.
    $assertionsDisabled = true;
  }

  private static final boolean $assertionsDisabled;
}
