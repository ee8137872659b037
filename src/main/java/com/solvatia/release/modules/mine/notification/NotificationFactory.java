/*
 * Builds NotificationPresenter instances for Dagger: each get() call takes an Api from the
 * provider, passes it to the presenter's constructor, then runs the members injector on the new
 * instance before returning it.
 */
package com.solvatia.release.modules.mine.notification;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class NotificationFactory implements Factory<NotificationPresenter> {
  private final MembersInjector<NotificationPresenter> membersInjector;
  private final Provider<Api> sourceProvider;

  public NotificationFactory(MembersInjector<NotificationPresenter> membersInjector,
      Provider<Api> sourceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public NotificationPresenter get() {
    // Constructor injection comes first, so members injection always acts on a fully constructed
    // presenter, and every call yields a new presenter.
    return MembersInjectors.injectMembers(
        membersInjector, new NotificationPresenter(sourceProvider.get()));
  }

  public static Factory<NotificationPresenter> create(
      MembersInjector<NotificationPresenter> membersInjector, Provider<Api> sourceProvider) {
    return new NotificationFactory(membersInjector, sourceProvider);
  }
}
