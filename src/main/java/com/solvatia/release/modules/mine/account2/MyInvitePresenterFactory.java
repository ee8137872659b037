/*
 * A Dagger factory for MyInvitePresenter. get asks the Api provider for an Api and constructs the
 * presenter with it. It then runs MembersInjectors.injectMembers with the stored injector before
 * returning the presenter. create builds the factory from the same two arguments as the
 * constructor.
 */
package com.solvatia.release.modules.mine.account2;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class MyInvitePresenterFactory implements Factory<MyInvitePresenter> {
  private final MembersInjector<MyInvitePresenter> membersInjector;
  /**
   * Asked once per get(), so each presenter receives whatever Api the provider hands out at that
   * moment.
   */
  private final Provider<Api> sourceProvider;

  public MyInvitePresenterFactory(MembersInjector<MyInvitePresenter> membersInjector,
      Provider<Api> sourceProvider) {
    // With assertions disabled these checks vanish and a null provider fails later in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public MyInvitePresenter get() {
    // A new presenter per call; field injection runs after construction, so constructor code sees
    // no injected members.
    return MembersInjectors.injectMembers(
        membersInjector, new MyInvitePresenter(sourceProvider.get()));
  }

  public static Factory<MyInvitePresenter> create(
      MembersInjector<MyInvitePresenter> membersInjector, Provider<Api> sourceProvider) {
    return new MyInvitePresenterFactory(membersInjector, sourceProvider);
  }
}
