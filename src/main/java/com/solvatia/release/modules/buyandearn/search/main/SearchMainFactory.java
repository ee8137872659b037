/*
 * Creates a SearchMainRepository on each get call. It constructs the repository with an Api taken
 * from appServiceProvider, applies membersInjector to the new instance and returns it. create
 * wires both collaborators in, and since no instance is kept, two calls give two repositories.
 */
package com.solvatia.release.modules.buyandearn.search.main;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class SearchMainFactory implements Factory {
  private static final boolean assertionsOff;

  private final MembersInjector<SearchMainRepository> membersInjector;

  private final Provider<Api> appServiceProvider;

  static {
    assertionsOff = true;
  }

  @Override
  public Object get() {
    // The raw Factory type makes get return Object; the typed result comes from provideRepository.
    return provideRepository();
  }

  public SearchMainFactory(
      MembersInjector<SearchMainRepository> membersInjector,
      Provider<Api> appServiceProvider) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsOff && appServiceProvider == null) {
      throw new AssertionError();
    }
    this.appServiceProvider = appServiceProvider;
  }

  public SearchMainRepository provideRepository() {
    return MembersInjectors.injectMembers(
        membersInjector, new SearchMainRepository(appServiceProvider.get()));
  }

  public static Factory<SearchMainRepository> create(
      MembersInjector<SearchMainRepository> membersInjector,
      Provider<Api> appServiceProvider) {
    return new SearchMainFactory(membersInjector, appServiceProvider);
  }
}
