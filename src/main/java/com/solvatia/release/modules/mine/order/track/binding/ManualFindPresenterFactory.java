/*
 * Dagger factory for ManualFindPresenter. get() asks dataSourceProvider for an Api, constructs the
 * presenter with it, passes the object through membersInjector and returns that same object. Each
 * call yields a distinct presenter, and create is a static shorthand for the constructor.
 */
package com.solvatia.release.modules.mine.order.track.binding;

import com.solvatia.release.network.Api;
import dagger.internal.MembersInjectors;

/**
 * Creates ManualFindPresenter objects: the constructor gets the Api, then the members injector
 * fills the remaining fields.
 */
public final class ManualFindPresenterFactory
    implements dagger.internal.Factory<ManualFindPresenter> {
  private final dagger.MembersInjector<ManualFindPresenter> membersInjector;

  private final javax.inject.Provider<Api> dataSourceProvider;

  public ManualFindPresenterFactory(
      dagger.MembersInjector<ManualFindPresenter> membersInjector,

      javax.inject.Provider<Api> dataSourceProvider) {  
    // These checks apply only when assertions are enabled; otherwise a null provider shows up
    // later in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ManualFindPresenter get() {
    // The Api is taken from the provider on every call, so whether two presenters share one Api
    // depends on that provider.
    return MembersInjectors.injectMembers(membersInjector, new ManualFindPresenter(dataSourceProvider.get()));
  }

  public static dagger.internal.Factory<ManualFindPresenter> create(
      dagger.MembersInjector<ManualFindPresenter> membersInjector, 
      javax.inject.Provider<Api> dataSourceProvider) {  
    return new ManualFindPresenterFactory(membersInjector, dataSourceProvider);
  }
}
