package com.solvatia.release.modules.message;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills MessageFragment.messagePresenter from the provider on each injectMembers call.
 */
public final class MessageFragmentMembersInjector implements MembersInjector<MessageFragment> {
  private final Provider<MessagePresenter> provider;



  public MessageFragmentMembersInjector(Provider<MessagePresenter> provider) {
    // $assertionsDisabled is always true, so a null provider is accepted and fails in
    // injectMembers.
    if (!$assertionsDisabled && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static MembersInjector<MessageFragment> create(Provider<MessagePresenter> provider) {
    return new MessageFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(MessageFragment instance) {
    // Rejects a null fragment before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.messagePresenter = provider.get();
  }

  static {
    $assertionsDisabled = true;
  }

  private static final boolean $assertionsDisabled;
}
