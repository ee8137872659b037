/*
 * Creates ProfilePresenter objects on demand, building each with an Api from the source provider
 * and then passing it through the members injector before returning it.
 */
package com.solvatia.release.modules.mine.profile;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ProfilePresenterFactory implements Factory<ProfilePresenter> {
  private final MembersInjector<ProfilePresenter> membersInjector;
  private final Provider<Api> sourceProvider;

  public ProfilePresenterFactory(MembersInjector<ProfilePresenter> membersInjector,
      Provider<Api> sourceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ProfilePresenter get() {
    // The order matters: the constructor needs the Api first, and injection can only run on the
    // built object; every call yields a new presenter.
    return MembersInjectors.injectMembers(
        membersInjector, new ProfilePresenter(sourceProvider.get()));
  }

  public static Factory<ProfilePresenter> create(
      MembersInjector<ProfilePresenter> membersInjector, Provider<Api> sourceProvider) {
    return new ProfilePresenterFactory(membersInjector, sourceProvider);
  }
}
