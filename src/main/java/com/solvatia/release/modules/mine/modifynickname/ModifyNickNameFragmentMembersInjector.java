/*
 * A Dagger members injector for ModifyNickNameFragment. create and the constructor keep a Provider
 * of ModifyNickNamePresenter. injectMembers, handed a fragment built elsewhere, rejects null and
 * otherwise writes provider.get() into its presenter field.
 */
package com.solvatia.release.modules.mine.modifynickname;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ModifyNickNameFragmentMembersInjector implements MembersInjector<ModifyNickNameFragment> {
    /**
     * Lives as long as the injector, and the provider alone decides whether injections share a
     * presenter.
     */
    private final Provider<ModifyNickNamePresenter> provider;

    public ModifyNickNameFragmentMembersInjector(Provider<ModifyNickNamePresenter> provider) {
        // Enforced only under -ea; a null provider otherwise slips through and fails when a
        // fragment is injected.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<ModifyNickNameFragment> create(Provider<ModifyNickNamePresenter> provider) {
        return new ModifyNickNameFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(ModifyNickNameFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried per call, so reinjecting overwrites the existing presenter
            // field.
            instance.presenter = provider.get();
        }
    }

}
