/*
 * Dagger provider of FtfInvitePresenter. It builds the presenter from an Api taken from
 * apiProvider, then has the members injector fill its injected fields. Nothing is cached, so every
 * get() returns a new presenter and asks apiProvider again.
 */
package com.solvatia.release.modules.facetoface;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Each get() constructs an FtfInvitePresenter with the Api, then runs delegate on it.
 */
public final class FtfInvitePresenterFactory implements Factory<FtfInvitePresenter> {
    /**
     * Applied to each presenter after construction; MembersInjectors.injectMembers returns that
     * same instance.
     */
    private final MembersInjector<FtfInvitePresenter> delegate;
    /**
     * Asked for an Api once per get().
     */
    private final Provider<Api> apiProvider;

    public FtfInvitePresenterFactory(MembersInjector<FtfInvitePresenter> delegate, Provider<Api> apiProvider) {
        // Both checks are skipped while $assertionsDisabled is true, so a null argument surfaces
        // only in get().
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
    public FtfInvitePresenter get() {
        // Construction comes before member injection, so the presenter's constructor cannot rely
        // on injected fields.
        return MembersInjectors.injectMembers(this.delegate, new FtfInvitePresenter(this.apiProvider.get()));
    }

    /**
     * Static factory mirroring the constructor.
     */
    public static Factory<FtfInvitePresenter> create(MembersInjector<FtfInvitePresenter> delegate, Provider<Api> apiProvider) {
        return new FtfInvitePresenterFactory(delegate, apiProvider);
    }

    static {
        // Set once at class load, so both constructor checks read true.
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
