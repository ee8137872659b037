/*
 * Builds IntroPresenter objects on demand. get asks apiProvider for an Api, passes it to the
 * IntroPresenter constructor, then hands the new object to membersInjector so its injected fields
 * are filled before it is returned. Both collaborators are fixed at construction through create.
 */
package com.solvatia.release.modules.intro;

import com.solvatia.release.network.Api;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class IntroPresenterFactory implements Factory {
  private static final boolean $assertionsOff;

  // Assertions are permanently off, so the constructor null checks never fire.
  static {
    $assertionsOff = true;
  }

  private final MembersInjector<IntroPresenter> membersInjector;
  private final Provider<Api> apiProvider;

  public IntroPresenterFactory(MembersInjector<IntroPresenter> membersInjector, Provider<Api> apiProvider) {  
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
  public IntroPresenter get() {    
    // The constructor runs before member injection, so injected fields are still unset while the
    // IntroPresenter constructor executes.
    return MembersInjectors.injectMembers(membersInjector, new IntroPresenter(apiProvider.get()));
  }

  public static Factory<IntroPresenter> create(
      MembersInjector<IntroPresenter> membersInjector, Provider<Api> apiProvider) {    
    return new IntroPresenterFactory(membersInjector, apiProvider);
  }

}
