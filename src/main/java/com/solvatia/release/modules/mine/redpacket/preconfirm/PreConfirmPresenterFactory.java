/*
 * Creates a new PreConfirmPresenter on each get() call, with the Api drawn from a provider at that
 * moment.
 */
package com.solvatia.release.modules.mine.redpacket.preconfirm;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a PreConfirmPresenter from an Api, then runs the presenter's own member injection on it.
 */
public final class PreConfirmPresenterFactory implements Factory<PreConfirmPresenter> {
  private final MembersInjector<PreConfirmPresenter> membersInjector;
  private final Provider<Api> apiProvider;

  /**
   * No null checks: a null argument shows up as a NullPointerException inside get().
   */
  public PreConfirmPresenterFactory(MembersInjector<PreConfirmPresenter> membersInjector, Provider<Api> apiProvider) {
    this.membersInjector = membersInjector;
    this.apiProvider = apiProvider;
  }

  @Override
  public PreConfirmPresenter get() {
    // Constructor injection comes first and field injection second, so the constructor only ever
    // sees the Api.
    return MembersInjectors.injectMembers(membersInjector, new PreConfirmPresenter(apiProvider.get()));
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<PreConfirmPresenter> create(
      MembersInjector<PreConfirmPresenter> membersInjector, Provider<Api> apiProvider) {
    return new PreConfirmPresenterFactory(membersInjector, apiProvider);
  }
}
