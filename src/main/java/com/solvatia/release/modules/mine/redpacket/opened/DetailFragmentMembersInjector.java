/*
 * Member injection for DetailFragment: fills its presenter field from a Provider each time it
 * runs.
 */
package com.solvatia.release.modules.mine.redpacket.opened;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the mOpenedRedPresenter field of a DetailFragment that something else has already created.
 */
public final class DetailFragmentMembersInjector implements MembersInjector<DetailFragment> {
  private final Provider<OpenedRedPresenter> provider;

  /**
   * No null check; a null provider fails with a NullPointerException at the first injection.
   */
  public DetailFragmentMembersInjector(Provider<OpenedRedPresenter> provider) {
    this.provider = provider;
  }

  /**
   * Equivalent to the constructor, typed as MembersInjector.
   */
  public static MembersInjector<DetailFragment> create(Provider<OpenedRedPresenter> provider) {
    return new DetailFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(DetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Replaces any presenter the field already held.
    instance.mOpenedRedPresenter = provider.get();
  }
}
