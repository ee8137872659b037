/*
 * Dagger members injector for OrderTabFragment. The constructor keeps a presenter provider, and
 * each injectMembers call pulls one OrderTabPresenter from it and stores it in the fragment's
 * field. create is a static shorthand for the constructor.
 */
package com.solvatia.release.modules.mine.order.detail.binding;

/**
 * Injects mOrderTabPresenter into an OrderTabFragment from the given provider.
 */
public final class OrderTabFragmentMembersInjector
    implements dagger.MembersInjector<OrderTabFragment> {
  private final javax.inject.Provider<OrderTabPresenter> presenterProvider;

  public OrderTabFragmentMembersInjector(
      javax.inject.Provider<OrderTabPresenter> presenterProvider) {  
    // Checked only when the JVM runs with assertions on; without them a null provider fails at the
    // first injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<OrderTabFragment> create(
      javax.inject.Provider<OrderTabPresenter> presenterProvider) {  
    return new OrderTabFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OrderTabFragment instance) {  
    // A null fragment fails fast with NullPointerException rather than being skipped, before the
    // provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mOrderTabPresenter = presenterProvider.get();
  }
}
