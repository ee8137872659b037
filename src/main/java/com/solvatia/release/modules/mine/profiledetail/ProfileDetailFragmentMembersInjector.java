/*
 * Injects the presenter field of a ProfileDetailFragment from a held Provider, and fails fast on a
 * null fragment.
 */
package com.solvatia.release.modules.mine.profiledetail;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProfileDetailFragmentMembersInjector implements MembersInjector<ProfileDetailFragment> {
    /**
     * Asked once per injectMembers call; the provider decides whether that is a shared or a new
     * presenter.
     */
    private final Provider<ProfileDetailPresenter> provider;

    public ProfileDetailFragmentMembersInjector(Provider<ProfileDetailPresenter> provider) {
        // Holds only when assertions are enabled; otherwise a null provider fails at the first
        // injection.
        assert provider != null;
        this.provider = provider;
    }

    /**
     * Same as calling the constructor, but typed as MembersInjector.
     */
    public static MembersInjector<ProfileDetailFragment> create(Provider<ProfileDetailPresenter> provider) {
        return new ProfileDetailFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(ProfileDetailFragment instance) {
        // Throws an explicit NullPointerException with a message instead of failing on the field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fetched anew per call, so injecting twice overwrites mProfileDetailPresenter.
            instance.mProfileDetailPresenter = provider.get();
        }
    }

}
