/*
 * A Dagger factory for CertifyNamePresenter. Each get pulls an Api from sourceProvider and
 * constructs the presenter with it. It then runs MembersInjectors.injectMembers with the stored
 * injector and returns that presenter. create is a static shortcut taking the same two arguments
 * as the constructor.
 */
package com.solvatia.release.modules.mine.certifyname;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class CertifyNamePresenterFactory implements Factory<CertifyNamePresenter> {
  private final MembersInjector<CertifyNamePresenter> membersInjector;
  /**
   * Asked once per get(), so each new presenter receives whatever Api the provider returns at that
   * moment.
   */
  private final Provider<Api> sourceProvider;

  public CertifyNamePresenterFactory(MembersInjector<CertifyNamePresenter> membersInjector,
      Provider<Api> sourceProvider) {
    // These asserts run only with -ea; without them a null argument surfaces later in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CertifyNamePresenter get() {
    // Builds a new presenter on every call and then runs field injection on it, so its constructor
    // cannot rely on injected members.
    return MembersInjectors.injectMembers(
        membersInjector, new CertifyNamePresenter(sourceProvider.get()));
  }

  public static Factory<CertifyNamePresenter> create(
      MembersInjector<CertifyNamePresenter> membersInjector, Provider<Api> sourceProvider) {
    return new CertifyNamePresenterFactory(membersInjector, sourceProvider);
  }
}
