/*
 * Declares nothing beyond BaseContract.BaseView; it only gives this view its own type.
 */
package com.solvatia.release.modules.mine.order.track.autofind;

import com.solvatia.release.base.mvp.BaseContract;

public interface AutoFindView extends BaseContract.BaseView {
}
