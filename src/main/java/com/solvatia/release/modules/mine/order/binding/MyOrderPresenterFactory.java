/*
 * Builds a MyOrderPresenter with its no-argument constructor, then runs the stored members
 * injector on it so its fields are set before it is returned.
 */
package com.solvatia.release.modules.mine.order.binding;

import dagger.internal.MembersInjectors;

public final class MyOrderPresenterFactory
    implements dagger.internal.Factory<MyOrderPresenter> {
  private final dagger.MembersInjector<MyOrderPresenter> membersInjector;

  public MyOrderPresenterFactory(
      dagger.MembersInjector<MyOrderPresenter> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public MyOrderPresenter get() {
    // Each get() call creates a new presenter; nothing is cached here.
    return MembersInjectors.injectMembers(membersInjector, new MyOrderPresenter());
  }

  public static dagger.internal.Factory<MyOrderPresenter> create(
      dagger.MembersInjector<MyOrderPresenter> membersInjector) {  
    return new MyOrderPresenterFactory(membersInjector);
  }
}
