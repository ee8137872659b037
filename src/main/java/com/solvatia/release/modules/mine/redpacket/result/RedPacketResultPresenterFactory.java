/*
 * Creates a new RedPacketResultPresenter on each get() call, with the Api drawn from a provider at
 * that moment.
 */
package com.solvatia.release.modules.mine.redpacket.result;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a RedPacketResultPresenter from an Api, then runs the presenter's own member injection on it.
 */
public final class RedPacketResultPresenterFactory implements Factory<RedPacketResultPresenter> {
  private final MembersInjector<RedPacketResultPresenter> membersInjector;
  private final Provider<Api> apiProvider;

  /**
   * No null checks: a null argument shows up as a NullPointerException inside get().
   */
  public RedPacketResultPresenterFactory(MembersInjector<RedPacketResultPresenter> membersInjector, Provider<Api> apiProvider) {
    this.membersInjector = membersInjector;
    this.apiProvider = apiProvider;
  }

  @Override
  public RedPacketResultPresenter get() {
    // Constructor injection comes first and field injection second, so the constructor only ever
    // sees the Api.
    return MembersInjectors.injectMembers(membersInjector, new RedPacketResultPresenter(apiProvider.get()));
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<RedPacketResultPresenter> create(
      MembersInjector<RedPacketResultPresenter> membersInjector, Provider<Api> apiProvider) {
    return new RedPacketResultPresenterFactory(membersInjector, apiProvider);
  }
}
