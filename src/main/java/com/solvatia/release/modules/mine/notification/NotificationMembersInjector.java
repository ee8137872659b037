/*
 * Fills a NotificationFragment's presenter field from the supplied provider, calling the provider
 * once for each injectMembers call; create is a static shortcut for the constructor.
 */
package com.solvatia.release.modules.mine.notification;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationMembersInjector implements MembersInjector<NotificationFragment> {
    private final Provider<NotificationPresenter> provider;

    public NotificationMembersInjector(Provider<NotificationPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<NotificationFragment> create(Provider<NotificationPresenter> provider) {
        return new NotificationMembersInjector(provider);
    }

    @Override
    public void injectMembers(NotificationFragment instance) {
        // A null fragment fails at once with a NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = provider.get();
        }
    }

}
