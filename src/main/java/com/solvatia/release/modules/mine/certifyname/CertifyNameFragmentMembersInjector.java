/*
 * A Dagger members injector for CertifyNameFragment. create and the constructor only keep a
 * Provider of CertifyNamePresenter. injectMembers takes a fragment created elsewhere, throws on
 * null, and otherwise writes provider.get() into its presenter field.
 */
package com.solvatia.release.modules.mine.certifyname;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CertifyNameFragmentMembersInjector implements MembersInjector<CertifyNameFragment> {
    /**
     * Kept for the injector's lifetime; whoever supplies it decides the scope of the presenters it
     * returns.
     */
    private final Provider<CertifyNamePresenter> provider;

    public CertifyNameFragmentMembersInjector(Provider<CertifyNamePresenter> provider) {
        // Checked only when assertions are enabled; otherwise a null provider is kept and fails at
        // the first injection.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<CertifyNameFragment> create(Provider<CertifyNamePresenter> provider) {
        return new CertifyNameFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(CertifyNameFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Asks the provider on every call, so injecting the same fragment again replaces its
            // presenter.
            instance.presenter = provider.get();
        }
    }

}
