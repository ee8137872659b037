/*
 * Dagger factory that builds a ModifyNickNamePresenter on demand. get() asks sourceProvider for an
 * Api and passes it to the constructor, then hands the new presenter to membersInjector so the
 * remaining injected fields are set before it is returned. The factory keeps no state beyond these
 * two dependencies, so every call goes through the same two steps.
 */
package com.solvatia.release.modules.mine.modifynickname;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ModifyNickNamePresenterFactory implements Factory<ModifyNickNamePresenter> {
  private final MembersInjector<ModifyNickNamePresenter> membersInjector;
  private final Provider<Api> sourceProvider;

  public ModifyNickNamePresenterFactory(MembersInjector<ModifyNickNamePresenter> membersInjector,
      Provider<Api> sourceProvider) {
    // Null checks hold only with assertions enabled; otherwise a missing provider fails on the
    // first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public ModifyNickNamePresenter get() {
    // Each get() returns a new presenter whose fields are injected after the constructor ran,
    // never before.
    return MembersInjectors.injectMembers(
        membersInjector, new ModifyNickNamePresenter(sourceProvider.get()));
  }

  /**
   * Returns the factory typed as the Factory interface; no caching or scoping is added here, so
   * each get() still yields a new presenter.
   */
  public static Factory<ModifyNickNamePresenter> create(
      MembersInjector<ModifyNickNamePresenter> membersInjector, Provider<Api> sourceProvider) {
    return new ModifyNickNamePresenterFactory(membersInjector, sourceProvider);
  }
}
