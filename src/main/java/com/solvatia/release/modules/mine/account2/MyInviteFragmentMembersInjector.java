/*
 * A Dagger members injector for MyInviteFragment. create and the constructor store a Provider of
 * MyInvitePresenter. injectMembers, given a fragment built elsewhere, throws on null and otherwise
 * writes provider.get() into its myInvitePresenter field.
 */
package com.solvatia.release.modules.mine.account2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MyInviteFragmentMembersInjector implements MembersInjector<MyInviteFragment> {
    /**
     * Held for the injector's whole life; this provider alone decides whether successive get()
     * calls share one presenter.
     */
    private final Provider<MyInvitePresenter> provider;

    public MyInviteFragmentMembersInjector(Provider<MyInvitePresenter> provider) {
        // Only checked under -ea; otherwise a null provider fails once injection is attempted.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<MyInviteFragment> create(Provider<MyInvitePresenter> provider) {
        return new MyInviteFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(MyInviteFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Every call fetches from the provider again and overwrites myInvitePresenter.
            instance.myInvitePresenter = provider.get();
        }
    }

}
