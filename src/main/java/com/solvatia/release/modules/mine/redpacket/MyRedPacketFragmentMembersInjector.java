/*
 * Member injection for MyRedPacketFragment: one presenter field, filled from a Provider on each
 * call.
 */
package com.solvatia.release.modules.mine.redpacket;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the myRedPacketPresenter field of a MyRedPacketFragment that something else has already created.
 */
public final class MyRedPacketFragmentMembersInjector implements MembersInjector<MyRedPacketFragment> {
  private final Provider<MyRedPacketPresenter> provider;

  /**
   * Stores the provider without a null check; a null one shows up only as a NullPointerException
   * at injection.
   */
  public MyRedPacketFragmentMembersInjector(Provider<MyRedPacketPresenter> provider) {
    this.provider = provider;
  }

  /**
   * Equivalent to the constructor, typed as MembersInjector.
   */
  public static MembersInjector<MyRedPacketFragment> create(Provider<MyRedPacketPresenter> provider) {
    return new MyRedPacketFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(MyRedPacketFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites the field on every call.
    instance.myRedPacketPresenter = provider.get();
  }
}
