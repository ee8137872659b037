/*
 * Dagger provider of InvitePresenter. get() builds a presenter around an Api from apiProvider,
 * hands it to the members injector and returns it, so each call yields a fresh presenter and a
 * fresh apiProvider request.
 */
package com.solvatia.release.modules.invite;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Each get() constructs an InvitePresenter with the Api, then runs delegate on it.
 */
public final class InvitePresenterFactory implements Factory<InvitePresenter> {
    /**
     * Applied after construction; MembersInjectors.injectMembers gives back the same presenter it
     * received.
     */
    private final MembersInjector<InvitePresenter> delegate;
    /**
     * Queried once per get() and never at construction.
     */
    private final Provider<Api> apiProvider;

    public InvitePresenterFactory(MembersInjector<InvitePresenter> delegate, Provider<Api> apiProvider) {
        // Both checks are skipped while $assertionsDisabled is true, so a null argument fails only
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
    public InvitePresenter get() {
        // The constructor runs before delegate, so it cannot rely on fields that injection sets.
        return MembersInjectors.injectMembers(this.delegate, new InvitePresenter(this.apiProvider.get()));
    }

    /**
     * Static factory taking the constructor's arguments.
     */
    public static Factory<InvitePresenter> create(MembersInjector<InvitePresenter> delegate, Provider<Api> apiProvider) {
        return new InvitePresenterFactory(delegate, apiProvider);
    }

    static {
        // Assigned at class load, before either constructor check reads it.
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
