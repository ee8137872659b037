package com.solvatia.release.modules.mine.about;

import com.solvatia.release.network.Api;
import com.solvatia.release.fir.FirApi;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class AboutPresenterFactory implements Factory<AboutPresenter> {
  private final MembersInjector<AboutPresenter> membersInjector;
  private final Provider<Api> sourceProvider;
  private final Provider<FirApi> extraProvider;

  public AboutPresenterFactory(MembersInjector<AboutPresenter> membersInjector,
      Provider<Api> sourceProvider, Provider<FirApi> extraProvider) {
    // Each assert runs only with assertions enabled; without them a null provider fails inside
    // get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
    assert extraProvider != null;
    this.extraProvider = extraProvider;
  }

  @Override
  public AboutPresenter get() {
    // Arguments evaluate left to right, so the Api is fetched before the FirApi; the new presenter
    // is then field-injected before it is returned.
    return MembersInjectors.injectMembers(
        membersInjector, new AboutPresenter(sourceProvider.get(), extraProvider.get()));
  }

  public static Factory<AboutPresenter> create(
      MembersInjector<AboutPresenter> membersInjector, Provider<Api> sourceProvider,
      Provider<FirApi> extraProvider) {
    return new AboutPresenterFactory(membersInjector, sourceProvider, extraProvider);
  }
}
