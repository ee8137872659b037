/*
 * Dagger members injector for ProfileFragment. The constructor keeps a ProfilePresenter provider,
 * and injectMembers writes one presenter from it into mProfilePresenter, throwing
 * NullPointerException for a null fragment. create is a static shorthand for the constructor.
 */
package com.solvatia.release.modules.mine.profile;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProfileFragmentMembersInjector implements MembersInjector<ProfileFragment> {
    /**
     * Held for the injector's whole lifetime and asked once per injection.
     */
    private final Provider<ProfilePresenter> provider;

    public ProfileFragmentMembersInjector(Provider<ProfilePresenter> provider) {
        // Active only with -ea; a null provider otherwise fails at the first injection.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<ProfileFragment> create(Provider<ProfilePresenter> provider) {
        return new ProfileFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(ProfileFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked on each call; repeated injection replaces profilePresenter.
            instance.mProfilePresenter = provider.get();
        }
    }

}
