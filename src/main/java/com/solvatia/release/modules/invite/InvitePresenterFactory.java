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
    private final MembersInjector<InvitePresenter> delegate;
    private final Provider<Api> contextProvider;

    public InvitePresenterFactory(MembersInjector<InvitePresenter> delegate, Provider<Api> contextProvider) {
        // Both checks are skipped while $assertionsDisabled is true, so a null argument fails only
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
    public InvitePresenter get() {
        // The constructor runs before delegate, so it cannot rely on fields that injection sets.
        return MembersInjectors.injectMembers(this.delegate, new InvitePresenter(this.contextProvider.get()));
    }

    public static Factory<InvitePresenter> create(MembersInjector<InvitePresenter> delegate, Provider<Api> contextProvider) {
        return new InvitePresenterFactory(delegate, contextProvider);
    }

    static {
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
