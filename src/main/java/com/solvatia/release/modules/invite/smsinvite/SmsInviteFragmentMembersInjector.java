/*
 * Dagger members injector for SmsInviteFragment. injectMembers writes a presenter taken from the
 * provider into the fragment's mSmsInvitePresenter field.
 */
package com.solvatia.release.modules.invite.smsinvite;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills SmsInviteFragment.mSmsInvitePresenter from the provider on each injectMembers call.
 */
public final class SmsInviteFragmentMembersInjector implements MembersInjector<SmsInviteFragment> {
    /**
     * Stored once and asked on every injectMembers call.
     */
    private final Provider<SmsInvitePresenter> provider;

    public SmsInviteFragmentMembersInjector(Provider<SmsInvitePresenter> provider) {
        // $assertionsDisabled is always true, so this never fires and a null provider fails at
        // injection time.
        if (!$assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    /**
     * Static factory equivalent to the constructor.
     */
    public static MembersInjector<SmsInviteFragment> create(Provider<SmsInvitePresenter> provider) {
        return new SmsInviteFragmentMembersInjector(provider);
    }

    @Override public void injectMembers(SmsInviteFragment instance) {
        // Rejects a null fragment before the provider is asked for a presenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Replaces any presenter the field already held.
        instance.mSmsInvitePresenter = provider.get();
    }

    static {
        // Runs at class load, so the flag is set before the constructor check reads it.
        $assertionsDisabled = true;
    }

    private static final boolean $assertionsDisabled;
}
