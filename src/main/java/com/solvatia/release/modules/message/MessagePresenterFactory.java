package com.solvatia.release.modules.message;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Each get() constructs a MessagePresenter with the Api, then runs delegate on it.
 */
public final class MessagePresenterFactory implements Factory<MessagePresenter> {
    private final MembersInjector<MessagePresenter> delegate;
    private final Provider<Api> apiProvider;

    public MessagePresenterFactory(MembersInjector<MessagePresenter> delegate, Provider<Api> apiProvider) {
        // Skipped while $assertionsDisabled is true, so a null delegate or provider fails only in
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
    public MessagePresenter get() {
        // Construction precedes member injection, so the constructor cannot rely on injected
        // fields.
        return MembersInjectors.injectMembers(this.delegate, new MessagePresenter(this.apiProvider.get()));
    }

    public static Factory<MessagePresenter> create(MembersInjector<MessagePresenter> delegate, Provider<Api> apiProvider) {
        return new MessagePresenterFactory(delegate, apiProvider);
    }

    static {
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
