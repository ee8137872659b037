/*
 * Builds a BuyAndEarnPresenter on each get call. It takes an Api from apiProvider, passes it to
 * the presenter's constructor, then runs the delegate injector over the new presenter and returns
 * it. create and the constructor only store the two collaborators, and nothing is cached, so every
 * get yields a new presenter.
 */
package com.solvatia.release.modules.buyandearn.main;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class BuyAndEarnProvidesFactory implements Factory<BuyAndEarnPresenter> {
    private final MembersInjector<BuyAndEarnPresenter> delegate;
    private final Provider<Api> apiProvider;

    public BuyAndEarnProvidesFactory(MembersInjector<BuyAndEarnPresenter> delegate, Provider<Api> apiProvider) {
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
    public BuyAndEarnPresenter get() {
        // Field injection runs after construction, so members set by the delegate are not yet
        // available inside the presenter's constructor.
        return MembersInjectors.injectMembers(this.delegate, new BuyAndEarnPresenter(this.apiProvider.get()));
    }

    public static Factory<BuyAndEarnPresenter> create(MembersInjector<BuyAndEarnPresenter> delegate, Provider<Api> apiProvider) {
        return new BuyAndEarnProvidesFactory(delegate, apiProvider);
    }

    static {
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
