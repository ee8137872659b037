/*
 * Produces AutoFindPresenter instances: each get() takes an Api from its provider, passes it to
 * the presenter constructor, then lets the members injector fill the remaining fields and returns
 * the same object.
 */
package com.solvatia.release.modules.mine.order.track.autofind;

import com.solvatia.release.network.Api;
import dagger.internal.MembersInjectors;

public final class AutoFindPresenterFactory
    implements dagger.internal.Factory<AutoFindPresenter> {
  private final dagger.MembersInjector<AutoFindPresenter> membersInjector;

  private final javax.inject.Provider<Api> dataSourceProvider;

  public AutoFindPresenterFactory(
      dagger.MembersInjector<AutoFindPresenter> membersInjector,

      javax.inject.Provider<Api> dataSourceProvider) {  
    // Both asserts only run when assertions are enabled, so otherwise a null argument can surface
    // later as a NullPointerException inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public AutoFindPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new AutoFindPresenter(dataSourceProvider.get()));
  }

  public static dagger.internal.Factory<AutoFindPresenter> create(
      dagger.MembersInjector<AutoFindPresenter> membersInjector, 
      javax.inject.Provider<Api> dataSourceProvider) {  
    return new AutoFindPresenterFactory(membersInjector, dataSourceProvider);
  }
}
