/*
 * Fills in the presenter of a CommodityDetailFragment. Each injectMembers call asks detailProvider
 * for a presenter and writes it straight into mCommodityDetailPresenter, so the fragment must
 * already exist when this runs.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CommodityDetailMembersInjector implements MembersInjector<CommodityDetailFragment> {
  private static final boolean assertionsOff;

  private final Provider<CommodityDetailPresenter> detailProvider;

  static {
    assertionsOff = true;
  }

  public CommodityDetailMembersInjector(Provider<CommodityDetailPresenter> detailProvider) {
    if (!assertionsOff && detailProvider == null) {
      throw new AssertionError();
    }
    this.detailProvider = detailProvider;
  }

  public static MembersInjector<CommodityDetailFragment> create(
      Provider<CommodityDetailPresenter> detailProvider) {
    return new CommodityDetailMembersInjector(detailProvider);
  }

  @Override
  public void injectMembers(CommodityDetailFragment instance) {
    // A null fragment is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCommodityDetailPresenter = detailProvider.get();
  }
}
