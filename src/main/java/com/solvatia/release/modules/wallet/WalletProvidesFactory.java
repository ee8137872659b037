/*
 * Produces a new WalletPresenter on each get call. It fetches an Api from apiProvider, constructs
 * the presenter with it, then lets the delegate injector fill its members before returning it. The
 * constructor asserts that both dependencies are non-null, but because the flag is fixed at true
 * those checks never run.
 */
package com.solvatia.release.modules.wallet;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class WalletProvidesFactory implements Factory<WalletPresenter> {
    private final MembersInjector<WalletPresenter> delegate;
    private final Provider<Api> apiProvider;

    public WalletProvidesFactory(MembersInjector<WalletPresenter> delegate, Provider<Api> apiProvider) {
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
    public WalletPresenter get() {
        return MembersInjectors.injectMembers(this.delegate, new WalletPresenter(this.apiProvider.get()));
    }

    public static Factory<WalletPresenter> create(MembersInjector<WalletPresenter> delegate, Provider<Api> apiProvider) {
        return new WalletProvidesFactory(delegate, apiProvider);
    }

    static {
        // Being true, this turns each constructor assertion into a no-op, so null arguments are
        // stored as given.
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
