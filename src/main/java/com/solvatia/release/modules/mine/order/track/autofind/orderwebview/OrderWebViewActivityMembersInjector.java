/*
 * Dagger members injector for OrderWebViewActivity. Each injectMembers call fetches an
 * OrderWebViewPresenter from the stored provider and writes it into the activity's field. create
 * is a static shorthand for the constructor.
 */
package com.solvatia.release.modules.mine.order.track.autofind.orderwebview;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the mOrderWebViewPresenter field of a OrderWebViewActivity that something else has already created.
 */
public final class OrderWebViewActivityMembersInjector implements MembersInjector<OrderWebViewActivity> {
  private final Provider<OrderWebViewPresenter> provider;

  public OrderWebViewActivityMembersInjector(Provider<OrderWebViewPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<OrderWebViewActivity> create(Provider<OrderWebViewPresenter> provider) {
    return new OrderWebViewActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(OrderWebViewActivity instance) {
    // A null activity throws before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mOrderWebViewPresenter = provider.get();
  }
}
