/*
 * Creates a new OpenedRedPresenter on each get() call, with the Api drawn from a provider at that
 * moment.
 */
package com.solvatia.release.modules.mine.redpacket.opened;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a OpenedRedPresenter from an Api, then runs the presenter's own member injection on it.
 */
public final class OpenedRedPresenterFactory implements Factory<OpenedRedPresenter> {
  private final MembersInjector<OpenedRedPresenter> membersInjector;
  private final Provider<Api> apiProvider;

  /**
   * No null checks: a null argument shows up as a NullPointerException inside get().
   */
  public OpenedRedPresenterFactory(MembersInjector<OpenedRedPresenter> membersInjector, Provider<Api> apiProvider) {
    this.membersInjector = membersInjector;
    this.apiProvider = apiProvider;
  }

  @Override
  public OpenedRedPresenter get() {
    // Constructor injection comes first and field injection second, so the constructor only ever
    // sees the Api.
    return MembersInjectors.injectMembers(membersInjector, new OpenedRedPresenter(apiProvider.get()));
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<OpenedRedPresenter> create(
      MembersInjector<OpenedRedPresenter> membersInjector, Provider<Api> apiProvider) {
    return new OpenedRedPresenterFactory(membersInjector, apiProvider);
  }
}
