package com.solvatia.release.modules.invite.smsinvite;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Each get() constructs an SmsInvitePresenter with the Api, then runs delegate on it.
 */
public final class SmsInvitePresenterFactory implements Factory<SmsInvitePresenter> {
    private final MembersInjector<SmsInvitePresenter> delegate;
    private final Provider<Api> apiProvider;

    public SmsInvitePresenterFactory(MembersInjector<SmsInvitePresenter> delegate, Provider<Api> apiProvider) {
        // Both checks are skipped while $assertionsDisabled is true; a null argument surfaces only
        // in get().
        if (!$assertionsDisabled && delegate == null) {
            throw new AssertionError();
        }
        this.delegate = delegate;
        if (!$assertionsDisabled && apiProvider == null) {
            throw new AssertionError();
        }
        this.apiProvider = apiProvider;
    }

    @Override
    public SmsInvitePresenter get() {
        // The constructor runs before delegate, so injected fields are still unset inside it.
        return MembersInjectors.injectMembers(this.delegate, new SmsInvitePresenter(this.apiProvider.get()));
    }

    public static Factory<SmsInvitePresenter> create(MembersInjector<SmsInvitePresenter> delegate, Provider<Api> apiProvider) {
        return new SmsInvitePresenterFactory(delegate, apiProvider);
    }

    static {
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
