/*
 * Creates a new MyRedPacketPresenter on each get() call, with the Api drawn from a provider at
 * that moment.
 */
package com.solvatia.release.modules.mine.redpacket;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a MyRedPacketPresenter from an Api, then runs the presenter's own member injection on it.
 */
public final class MyRedPacketPresenterFactory implements Factory<MyRedPacketPresenter> {
  private final MembersInjector<MyRedPacketPresenter> membersInjector;
  private final Provider<Api> apiProvider;

  /**
   * No null checks: a null argument shows up as a NullPointerException inside get().
   */
  public MyRedPacketPresenterFactory(MembersInjector<MyRedPacketPresenter> membersInjector, Provider<Api> apiProvider) {
    this.membersInjector = membersInjector;
    this.apiProvider = apiProvider;
  }

  @Override
  public MyRedPacketPresenter get() {
    // Constructor injection comes first and field injection second, so the constructor only ever
    // sees the Api.
    return MembersInjectors.injectMembers(membersInjector, new MyRedPacketPresenter(apiProvider.get()));
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<MyRedPacketPresenter> create(
      MembersInjector<MyRedPacketPresenter> membersInjector, Provider<Api> apiProvider) {
    return new MyRedPacketPresenterFactory(membersInjector, apiProvider);
  }
}
