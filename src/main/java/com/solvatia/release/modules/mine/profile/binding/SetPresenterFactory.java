/*
 * Dagger factory for SetPresenter that keeps a members injector and an Api provider. get()
 * combines them, asking the provider for an Api on each call, and create is a static shorthand for
 * the constructor. No instance is cached between calls.
 */
package com.solvatia.release.modules.mine.profile.binding;

import com.solvatia.release.network.Api;
import dagger.internal.MembersInjectors;

/**
 * Creates SetPresenter instances: the Api goes to the constructor, and the members injector sets
 * the remaining fields.
 */
public final class SetPresenterFactory
    implements dagger.internal.Factory<SetPresenter> {
  private final dagger.MembersInjector<SetPresenter> membersInjector;

  private final javax.inject.Provider<Api> dataSourceProvider;

  public SetPresenterFactory(
      dagger.MembersInjector<SetPresenter> membersInjector,

      javax.inject.Provider<Api> dataSourceProvider) {  
    // Both asserts act only when assertions are enabled; otherwise a null argument surfaces as a
    // NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SetPresenter get() {
    // Every get() yields a new presenter, and its constructor runs before the injected fields are
    // set.
    return MembersInjectors.injectMembers(membersInjector, new SetPresenter(dataSourceProvider.get()));
  }

  public static dagger.internal.Factory<SetPresenter> create(
      dagger.MembersInjector<SetPresenter> membersInjector, 
      javax.inject.Provider<Api> dataSourceProvider) {  
    return new SetPresenterFactory(membersInjector, dataSourceProvider);
  }
}
