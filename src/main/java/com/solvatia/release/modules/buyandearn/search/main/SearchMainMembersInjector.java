/*
 * Gives a SearchFragment its repository. injectMembers pulls one SearchMainRepository from
 * repositoryProvider and assigns it to the fragment's repository field, replacing any value
 * already there.
 */
package com.solvatia.release.modules.buyandearn.search.main;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchMainMembersInjector implements MembersInjector<SearchFragment> {
  private static final boolean assertionsOff;

  private final Provider<SearchMainRepository> repositoryProvider;

  static {
    assertionsOff = true;
  }

  public SearchMainMembersInjector(Provider<SearchMainRepository> repositoryProvider) {
    if (!assertionsOff && repositoryProvider == null) {
      throw new AssertionError();
    }
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<SearchMainRepository> repositoryProvider) {
    return new SearchMainMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // Null is refused up front, so the provider is never called for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
