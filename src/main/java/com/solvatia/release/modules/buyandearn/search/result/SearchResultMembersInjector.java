/*
 * Sets mSearchResultPresenter on a SearchResultFragment, using a presenter obtained from
 * presenterProvider on each injectMembers call. A second call on the same fragment replaces the
 * earlier presenter with whatever the provider returns next.
 */
package com.solvatia.release.modules.buyandearn.search.result;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchResultMembersInjector implements MembersInjector<SearchResultFragment> {
  private static final boolean assertionsOff;

  private final Provider<SearchResultPresenter> presenterProvider;

  static {
    // Always true, so the constructor accepts a null provider without complaint.
    assertionsOff = true;
  }

  public SearchResultMembersInjector(Provider<SearchResultPresenter> presenterProvider) {
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchResultFragment> create(
      Provider<SearchResultPresenter> presenterProvider) {
    return new SearchResultMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SearchResultFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSearchResultPresenter = presenterProvider.get();
  }
}
