/*
 * Declares no methods of its own beyond BaseContract.BaseView.
 */
package com.solvatia.release.modules.mine.order.binding;

import com.solvatia.release.base.mvp.BaseContract;

public interface MyOrderView extends BaseContract.BaseView {
}
