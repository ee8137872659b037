package com.solvatia.release.modules.wallet;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Each get() constructs a WalletPresenter with the Api, then runs delegate on it.
 */
public final class WalletProvidesFactory implements Factory<WalletPresenter> {
    private final MembersInjector<WalletPresenter> delegate;
    private final Provider<Api> contextProvider;

    public WalletProvidesFactory(MembersInjector<WalletPresenter> delegate, Provider<Api> contextProvider) {
        // Skipped while $assertionsDisabled is true, so a null delegate or provider surfaces only
        // in get().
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
    public WalletPresenter get() {
        // Construction precedes member injection, so the constructor cannot rely on injected
        // fields.
        return MembersInjectors.injectMembers(this.delegate, new WalletPresenter(this.contextProvider.get()));
    }

    public static Factory<WalletPresenter> create(MembersInjector<WalletPresenter> delegate, Provider<Api> contextProvider) {
        return new WalletProvidesFactory(delegate, contextProvider);
    }

    static {
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
