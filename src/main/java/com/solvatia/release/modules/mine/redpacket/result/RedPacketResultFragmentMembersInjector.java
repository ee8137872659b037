/*
 * Member injection for RedPacketResultFragment: one presenter field, filled from a Provider on
 * each call.
 */
package com.solvatia.release.modules.mine.redpacket.result;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the redPacketResultPresenter field of a RedPacketResultFragment that something else has already created.
 */
public final class RedPacketResultFragmentMembersInjector implements MembersInjector<RedPacketResultFragment> {
  private final Provider<RedPacketResultPresenter> provider;

  /**
   * Stores the provider without a null check; a null one shows up only as a NullPointerException
   * at injection.
   */
  public RedPacketResultFragmentMembersInjector(Provider<RedPacketResultPresenter> provider) {
    this.provider = provider;
  }

  /**
   * Equivalent to the constructor, typed as MembersInjector.
   */
  public static MembersInjector<RedPacketResultFragment> create(Provider<RedPacketResultPresenter> provider) {
    return new RedPacketResultFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(RedPacketResultFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites the field on every call.
    instance.redPacketResultPresenter = provider.get();
  }
}
