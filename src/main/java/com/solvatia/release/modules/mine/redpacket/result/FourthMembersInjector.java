package com.solvatia.release.modules.mine.redpacket.result;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the redPacketResultPresenter field of a RedPacketResultFragment that something else has already created.
 */
public final class FourthMembersInjector implements MembersInjector<RedPacketResultFragment> {
  private final Provider<RedPacketResultPresenter> provider;

  public FourthMembersInjector(Provider<RedPacketResultPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<RedPacketResultFragment> create(Provider<RedPacketResultPresenter> provider) {
    return new FourthMembersInjector(provider);
  }

  @Override
  public void injectMembers(RedPacketResultFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.redPacketResultPresenter = provider.get();
  }
}
