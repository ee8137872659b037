package com.solvatia.release.modules.wallet;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills QrCodeFragment.walletPresenter from the provider on each injectMembers call.
 */
public final class QrCodeFragmentMembersInjector implements MembersInjector<QrCodeFragment> {
  private final Provider<WalletPresenter> provider;

  public QrCodeFragmentMembersInjector(Provider<WalletPresenter> provider) {
    // $assertionsDisabled is always true, so a null provider is accepted and fails in
    // injectMembers.
    if (!$assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static MembersInjector<QrCodeFragment> create(Provider<WalletPresenter> provider) {
    return new QrCodeFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(QrCodeFragment instance) {
    // Rejects a null fragment before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.walletPresenter = provider.get();
  }

  static {
    $assertionsDisabled = true;
  }

  private static final boolean $assertionsDisabled;
}
