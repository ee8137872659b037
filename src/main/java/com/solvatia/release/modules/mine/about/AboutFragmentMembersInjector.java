package com.solvatia.release.modules.mine.about;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AboutFragmentMembersInjector implements MembersInjector<AboutFragment> {
    private final Provider<AboutPresenter> provider;

    public AboutFragmentMembersInjector(Provider<AboutPresenter> provider) {
        // Checked only with -ea; a null provider otherwise fails at the first injection.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<AboutFragment> create(Provider<AboutPresenter> provider) {
        return new AboutFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(AboutFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call queries the provider and replaces aboutPresenter.
            instance.mAboutPresenter = provider.get();
        }
    }

}
