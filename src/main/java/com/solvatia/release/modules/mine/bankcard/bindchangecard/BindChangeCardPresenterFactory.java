/*
 * A Dagger factory for BindChangeCardPresenter. The constructor stores a members injector and an
 * Api provider. get builds a presenter around the provider's Api, runs
 * MembersInjectors.injectMembers on it with the stored injector, and returns it.
 */
package com.solvatia.release.modules.mine.bankcard.bindchangecard;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a BindChangeCardPresenter from an Api, then runs the presenter's own member injection on
 * it.
 */
public final class BindChangeCardPresenterFactory implements Factory<BindChangeCardPresenter> {
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  private final MembersInjector<BindChangeCardPresenter> membersInjector;
  private final Provider<Api> apiProvider;

  public BindChangeCardPresenterFactory(MembersInjector<BindChangeCardPresenter> membersInjector, 
      Provider<Api> apiProvider) {  
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!$assertionsOff && apiProvider == null) {
      throw new AssertionError();
    }
    this.apiProvider = apiProvider;
  }

  @Override
  public BindChangeCardPresenter get() {    
    // Each call creates a new presenter and calls the Api provider again. Injected fields are set
    // only after the constructor returns, so the constructor must not read them.
    return MembersInjectors.injectMembers(membersInjector, new BindChangeCardPresenter(apiProvider.get()));
  }

  /**
   * create passes both arguments straight to the constructor and checks nothing more.
   */
  public static Factory<BindChangeCardPresenter> create(
      MembersInjector<BindChangeCardPresenter> membersInjector, Provider<Api> apiProvider) {    
    return new BindChangeCardPresenterFactory(membersInjector, apiProvider);
  }

}
