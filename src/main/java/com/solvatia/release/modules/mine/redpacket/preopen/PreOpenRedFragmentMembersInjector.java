/*
 * Member injection for PreOpenRedFragment: one presenter field, filled from a Provider on each
 * call.
 */
package com.solvatia.release.modules.mine.redpacket.preopen;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the mPreOpenRedPresenter field of a PreOpenRedFragment that something else has already created.
 */
public final class PreOpenRedFragmentMembersInjector implements MembersInjector<PreOpenRedFragment> {
  private final Provider<PreOpenRedPresenter> provider;

  /**
   * Stores the provider without a null check; a null one shows up only as a NullPointerException
   * at injection.
   */
  public PreOpenRedFragmentMembersInjector(Provider<PreOpenRedPresenter> provider) {
    this.provider = provider;
  }

  /**
   * Equivalent to the constructor, typed as MembersInjector.
   */
  public static MembersInjector<PreOpenRedFragment> create(Provider<PreOpenRedPresenter> provider) {
    return new PreOpenRedFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(PreOpenRedFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites the field on every call.
    instance.mPreOpenRedPresenter = provider.get();
  }
}
