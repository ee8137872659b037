/*
 * Builds ProfileDetailPresenter instances on demand. Each get() takes an Api from its provider and
 * passes it to the constructor. It then runs the presenter's members injector on the new object
 * and returns it.
 */
package com.solvatia.release.modules.mine.profiledetail;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ProfileDetailPresenterFactory implements Factory<ProfileDetailPresenter> {
  private final MembersInjector<ProfileDetailPresenter> membersInjector;
  /**
   * Asked on every get(), so each presenter is built with whatever Api the provider yields at that
   * moment.
   */
  private final Provider<Api> sourceProvider;

  public ProfileDetailPresenterFactory(MembersInjector<ProfileDetailPresenter> membersInjector,
      Provider<Api> sourceProvider) {
    // Asserts apply only under -ea; otherwise a null provider is stored and fails in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ProfileDetailPresenter get() {
    // Returns a fresh presenter per call, with field injection after construction, so the
    // constructor cannot depend on injected fields.
    return MembersInjectors.injectMembers(
        membersInjector, new ProfileDetailPresenter(sourceProvider.get()));
  }

  /**
   * Same as the constructor, typed as Factory; the injector comes first and the Api provider
   * second.
   */
  public static Factory<ProfileDetailPresenter> create(
      MembersInjector<ProfileDetailPresenter> membersInjector, Provider<Api> sourceProvider) {
    return new ProfileDetailPresenterFactory(membersInjector, sourceProvider);
  }
}
