/*
 * Puts a TaoPasswordPresenter into the presenter field of a TaoPasswordDialogFragment. Each
 * injectMembers call takes a new value from presenterProvider, and the dialog fragment must
 * already be constructed.
 */
package com.solvatia.release.modules.taopassword;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TaoPasswordMembersInjector implements MembersInjector<TaoPasswordDialogFragment> {
  private static final boolean assertionsOff;

  private final Provider<TaoPasswordPresenter> presenterProvider;

  static {
    assertionsOff = true;
  }

  public TaoPasswordMembersInjector(Provider<TaoPasswordPresenter> presenterProvider) {
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TaoPasswordDialogFragment> create(
      Provider<TaoPasswordPresenter> presenterProvider) {
    return new TaoPasswordMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TaoPasswordDialogFragment instance) {
    // Fails fast with NullPointerException on a null dialog, before any presenter is requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
