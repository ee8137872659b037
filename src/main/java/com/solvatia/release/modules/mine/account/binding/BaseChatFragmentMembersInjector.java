/*
 * A Dagger members injector for BaseChatFragment that sits in a different package from the
 * fragment. The constructor and create only store the Provider, and injectMembers writes a
 * presenter from it into a fragment created elsewhere. Because the field is assigned directly from
 * another package, BaseChatFragment.presenter must stay public for this class to compile.
 */
package com.solvatia.release.modules.mine.account.binding;

import com.solvatia.release.modules.mine.set.servicecenter.basechat.BaseChatFragment;
import com.solvatia.release.modules.mine.set.servicecenter.basechat.BaseChatPresenter;

/**
 * Fills the presenter field of a BaseChatFragment from the provider given at construction.
 */
public final class BaseChatFragmentMembersInjector
    implements dagger.MembersInjector<BaseChatFragment> {
  private final javax.inject.Provider<BaseChatPresenter> presenterProvider;

  public BaseChatFragmentMembersInjector(
      javax.inject.Provider<BaseChatPresenter> presenterProvider) {  
    // This check exists only when the JVM runs with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<BaseChatFragment> create(
      javax.inject.Provider<BaseChatPresenter> presenterProvider) {  
    return new BaseChatFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BaseChatFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so injecting the same chat screen twice replaces its
    // presenter.
    instance.presenter = presenterProvider.get();
  }
}
