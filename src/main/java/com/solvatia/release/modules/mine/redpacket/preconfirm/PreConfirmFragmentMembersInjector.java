/*
 * Member injection for PreConfirmFragment: one presenter field, filled from a Provider on each
 * call.
 */
package com.solvatia.release.modules.mine.redpacket.preconfirm;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the mPreConfirmPresenter field of a PreConfirmFragment that something else has already created.
 */
public final class PreConfirmFragmentMembersInjector implements MembersInjector<PreConfirmFragment> {
  private final Provider<PreConfirmPresenter> provider;

  /**
   * Stores the provider without a null check; a null one shows up only as a NullPointerException
   * at injection.
   */
  public PreConfirmFragmentMembersInjector(Provider<PreConfirmPresenter> provider) {
    this.provider = provider;
  }

  /**
   * Equivalent to the constructor, typed as MembersInjector.
   */
  public static MembersInjector<PreConfirmFragment> create(Provider<PreConfirmPresenter> provider) {
    return new PreConfirmFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(PreConfirmFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites the field on every call.
    instance.mPreConfirmPresenter = provider.get();
  }
}
