/*
 * Produces MainPresenter objects that need two services. get pulls an Api from apiProvider and a
 * FirApi from firApiProvider, passes them in that order to the MainPresenter constructor, and then
 * lets membersInjector fill the new object's injected members before returning it. The three
 * collaborators are stored once, in the order create receives them.
 */
package com.solvatia.release.modules.main;

import com.solvatia.release.network.Api;
import com.solvatia.release.fir.FirApi;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class MainPresenterFactory implements Factory {
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  private final MembersInjector<MainPresenter> membersInjector;
  private final Provider<Api> apiProvider;
  /**
   * Supplies the FirApi, which is the second constructor argument. The Api comes from
   * apiProvider.
   */
  private final Provider<FirApi> firApiProvider;

  public MainPresenterFactory(MembersInjector<MainPresenter> membersInjector, 
      Provider<Api> apiProvider, 
      Provider<FirApi> firApiProvider) {  
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!$assertionsOff && apiProvider == null) {
      throw new AssertionError();
    }
    this.apiProvider = apiProvider;
    if (!$assertionsOff && firApiProvider == null) {
      throw new AssertionError();
    }
    this.firApiProvider = firApiProvider;
  }

  @Override
  public MainPresenter get() {    
    // Java evaluates arguments left to right, so the Api is requested before the FirApi. If either
    // provider throws, no presenter is built and membersInjector is never run.
    return MembersInjectors.injectMembers(membersInjector,
        new MainPresenter(apiProvider.get(), firApiProvider.get()));
  }

  public static Factory<MainPresenter> create(
      MembersInjector<MainPresenter> membersInjector, 
      Provider<Api> apiProvider, 
      Provider<FirApi> firApiProvider) {    
    return new MainPresenterFactory(membersInjector, apiProvider, firApiProvider);
  }

}
