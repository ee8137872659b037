/*
 * Dagger provider of InviteCodePresenter. Every get() constructs a new presenter with an Api from
 * apiProvider and runs the members injector on it before returning it; no instance is cached.
 */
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
    /**
     * MembersInjectors.injectMembers runs it on the new presenter and returns that same presenter.
     */
    private final MembersInjector<InviteCodePresenter> delegate;
    /**
     * Asked for an Api on every get().
     */
    private final Provider<Api> apiProvider;

    public InviteCodePresenterFactory(MembersInjector<InviteCodePresenter> delegate, Provider<Api> apiProvider) {
        // Skipped while $assertionsDisabled is true; a null delegate or provider surfaces only in
        // get().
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
    public InviteCodePresenter get() {
        // Injection runs after the constructor, so fields set by delegate are unset during
        // construction.
        return MembersInjectors.injectMembers(this.delegate, new InviteCodePresenter(this.apiProvider.get()));
    }

    /**
     * Static factory taking the constructor's arguments.
     */
    public static Factory<InviteCodePresenter> create(MembersInjector<InviteCodePresenter> delegate, Provider<Api> apiProvider) {
        return new InviteCodePresenterFactory(delegate, apiProvider);
    }

    static {
        // Set at class load, so both constructor checks read true.
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
