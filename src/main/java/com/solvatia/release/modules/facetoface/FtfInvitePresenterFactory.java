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
    private final MembersInjector<FtfInvitePresenter> delegate;
    private final Provider<Api> contextProvider;

    public FtfInvitePresenterFactory(MembersInjector<FtfInvitePresenter> delegate, Provider<Api> contextProvider) {
        // Both checks are skipped while $assertionsDisabled is true, so a null argument surfaces
        // only in get().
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
    public FtfInvitePresenter get() {
        // Construction comes before member injection, so the presenter's constructor cannot rely
        // on injected fields.
        return MembersInjectors.injectMembers(this.delegate, new FtfInvitePresenter(this.contextProvider.get()));
    }

    public static Factory<FtfInvitePresenter> create(MembersInjector<FtfInvitePresenter> delegate, Provider<Api> contextProvider) {
        return new FtfInvitePresenterFactory(delegate, contextProvider);
    }

    static {
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
