/*
 * Creates a new PreOpenRedPresenter on each get() call, with the Api drawn from a provider at that
 * moment.
 */
package com.solvatia.release.modules.mine.redpacket.preopen;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a PreOpenRedPresenter from an Api, then runs the presenter's own member injection on it.
 */
public final class PreOpenRedPresenterFactory implements Factory<PreOpenRedPresenter> {
  private final MembersInjector<PreOpenRedPresenter> membersInjector;
  private final Provider<Api> apiProvider;

  /**
   * No null checks: a null argument shows up as a NullPointerException inside get().
   */
  public PreOpenRedPresenterFactory(MembersInjector<PreOpenRedPresenter> membersInjector, Provider<Api> apiProvider) {
    this.membersInjector = membersInjector;
    this.apiProvider = apiProvider;
  }

  @Override
  public PreOpenRedPresenter get() {
    // Constructor injection comes first and field injection second, so the constructor only ever
    // sees the Api.
    return MembersInjectors.injectMembers(membersInjector, new PreOpenRedPresenter(apiProvider.get()));
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<PreOpenRedPresenter> create(
      MembersInjector<PreOpenRedPresenter> membersInjector, Provider<Api> apiProvider) {
    return new PreOpenRedPresenterFactory(membersInjector, apiProvider);
  }
}
