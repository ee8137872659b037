/*
 * Contract for the my-order screen. The presenter supplies the tab titles, fills the normal and
 * selected background lists that the caller passes in, and builds the styled record-order text.
 * The view side is MyOrderView.
 */
package com.solvatia.release.modules.mine.order.binding

import android.text.SpannableStringBuilder
import com.solvatia.release.base.mvp.BaseContract

interface MyOrderContract : BaseContract {

    /**
     * The screen's view is MyOrderView.
     */
    interface View : MyOrderView

    interface Presenter : BaseContract.BasePresenter<View> {
        fun createTitles(): Array<CharSequence>

        fun initNormalBgList(list: MutableList<Int>)

        fun initSelectBgList(list: MutableList<Int>)

        fun createRecordOrderBuilder(): SpannableStringBuilder
    }
}
