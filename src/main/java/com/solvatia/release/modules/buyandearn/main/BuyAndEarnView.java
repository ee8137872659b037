/*
 * View type for the buy-and-earn module that adds no methods to BaseContract.BaseView.
 */
package com.solvatia.release.modules.buyandearn.main;

import com.solvatia.release.base.mvp.BaseContract;

public interface BuyAndEarnView extends BaseContract.BaseView {

}
