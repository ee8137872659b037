/*
 * Fills a MyOrderFragment's presenter field from a provider, with one provider call for each
 * injectMembers call.
 */
package com.solvatia.release.modules.mine.order.binding;

/**
 * Sets the mMyOrderPresenter field of a MyOrderFragment.
 */
public final class MyOrderInjector
    implements dagger.MembersInjector<MyOrderFragment> {
  private final javax.inject.Provider<MyOrderPresenter> presenterProvider;

  public MyOrderInjector(
      javax.inject.Provider<MyOrderPresenter> presenterProvider) {  
    // The assert only runs when assertions are enabled; otherwise a null provider is stored and
    // fails at the first injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<MyOrderFragment> create(
      javax.inject.Provider<MyOrderPresenter> presenterProvider) {  
    return new MyOrderInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyOrderFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each injection gets a fresh presenter depends on the provider.
    instance.mMyOrderPresenter = presenterProvider.get();
  }
}
