/*
 * Dagger factory that holds two dependencies and uses them in order on every get(). The Api
 * provider feeds the OrderTabPresenter constructor, then membersInjector completes the object, and
 * that same instance is returned. Nothing is cached between calls.
 */
package com.solvatia.release.modules.mine.order.detail.binding;

import com.solvatia.release.network.Api;
import dagger.internal.MembersInjectors;

/**
 * Builds an OrderTabPresenter with an Api from the provider, then applies the members injector to
 * the new object.
 */
public final class OrderTabPresenterFactory
    implements dagger.internal.Factory<OrderTabPresenter> {
  private final dagger.MembersInjector<OrderTabPresenter> membersInjector;

  private final javax.inject.Provider<Api> dataSourceProvider;

  public OrderTabPresenterFactory(
      dagger.MembersInjector<OrderTabPresenter> membersInjector,

      javax.inject.Provider<Api> dataSourceProvider) {  
    // These asserts act only with assertions enabled; otherwise a null argument is stored and only
    // surfaces as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public OrderTabPresenter get() {
    // The Api is fetched on each get(), and every call returns a separate presenter.
    return MembersInjectors.injectMembers(membersInjector, new OrderTabPresenter(dataSourceProvider.get()));
  }

  public static dagger.internal.Factory<OrderTabPresenter> create(
      dagger.MembersInjector<OrderTabPresenter> membersInjector, 
      javax.inject.Provider<Api> dataSourceProvider) {  
    return new OrderTabPresenterFactory(membersInjector, dataSourceProvider);
  }
}
