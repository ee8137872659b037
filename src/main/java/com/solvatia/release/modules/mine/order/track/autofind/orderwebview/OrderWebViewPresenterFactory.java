/*
 * Dagger factory for OrderWebViewPresenter. It stores the members injector and the Api provider,
 * and every get() builds a new presenter with an Api from the provider, applies injection and
 * returns it. create is a static shorthand for the constructor.
 */
package com.solvatia.release.modules.mine.order.track.autofind.orderwebview;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a OrderWebViewPresenter from an Api, then runs the presenter's own member injection on it.
 */
public final class OrderWebViewPresenterFactory implements Factory<OrderWebViewPresenter> {
  private final MembersInjector<OrderWebViewPresenter> membersInjector;
  private final Provider<Api> apiProvider;

  public OrderWebViewPresenterFactory(MembersInjector<OrderWebViewPresenter> membersInjector, Provider<Api> apiProvider) {
    this.membersInjector = membersInjector;
    this.apiProvider = apiProvider;
  }

  @Override
  public OrderWebViewPresenter get() {
    // Constructor injection happens first and member injection second, so the presenter's
    // constructor cannot rely on member-injected fields.
    return MembersInjectors.injectMembers(membersInjector, new OrderWebViewPresenter(apiProvider.get()));
  }

  public static Factory<OrderWebViewPresenter> create(
      MembersInjector<OrderWebViewPresenter> membersInjector, Provider<Api> apiProvider) {
    return new OrderWebViewPresenterFactory(membersInjector, apiProvider);
  }
}
