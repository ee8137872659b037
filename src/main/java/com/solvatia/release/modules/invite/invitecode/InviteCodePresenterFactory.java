package com.solvatia.release.modules.invite.invitecode;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Each get() constructs an InviteCodePresenter with the Api, then hands it to delegate for member
 * injection.
 */
public final class InviteCodePresenterFactory implements Factory<InviteCodePresenter> {
    private final MembersInjector<InviteCodePresenter> delegate;
    private final Provider<Api> contextProvider;

    public InviteCodePresenterFactory(MembersInjector<InviteCodePresenter> delegate, Provider<Api> contextProvider) {
        // Skipped while $assertionsDisabled is true; a null delegate or provider surfaces only in
        // get().
        if (!$assertionsDisabled && delegate == null) {
            throw new AssertionError();
        }
        this.delegate = delegate;
        if (!$assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    @Override
    public InviteCodePresenter get() {
        // Injection runs after the constructor, so fields set by delegate are unset during
        // construction.
        return MembersInjectors.injectMembers(this.delegate, new InviteCodePresenter(this.contextProvider.get()));
    }

    public static Factory<InviteCodePresenter> create(MembersInjector<InviteCodePresenter> delegate, Provider<Api> contextProvider) {
        return new InviteCodePresenterFactory(delegate, contextProvider);
    }

    static {
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
