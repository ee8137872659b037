/*
 * Supplies MyOrderFragment with fixed content that does not depend on any data: four tab titles,
 * two four-entry lists of tab background drawables, and a label with a leading icon. Entries are
 * in tab-position order, so index i of the titles, the normal backgrounds and the selected
 * backgrounds all describe the same tab.
 */
package com.solvatia.release.modules.mine.order.binding

import android.text.SpannableStringBuilder
import android.text.Spanned
import com.solvatia.release.R
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.span.DrawableSpan
import javax.inject.Inject

class MyOrderPresenter @Inject constructor() : RxPresenter<MyOrderContract.View>(), MyOrderContract.Presenter {

    /**
     * Titles are returned in tab order (all, confirmed, to be confirmed, expired), which lines up
     * with the type strings the fragment picks per position.
     */
    override fun createTitles(): Array<CharSequence> {
        val mTitles: MutableList<CharSequence> = arrayListOf(
                DrawableUtils.getString(this, R.string.my_order_little_title_all),// 全部
                DrawableUtils.getString(this, R.string.my_order_little_title_confirmed),    // 已确认
                DrawableUtils.getString(this, R.string.my_order_little_title_to_be_confirmed),   // 待确认
                DrawableUtils.getString(this,R.string.my_order_little_title_expired)     // 已失效
        )
        return mTitles.toTypedArray()
    }

    /**
     * Appends rather than replaces, so the caller must pass an empty list. The first and last tabs
     * get diagonal-corner shapes and the middle two get top-rounded shapes.
     */
    override fun initNormalBgList(list: MutableList<Int>) {
        list.add(R.drawable.shape_order_diagonal_radius_right_normal)
        list.add(R.drawable.shape_order_top_radius_normal)
        list.add(R.drawable.shape_order_top_radius_normal)
        list.add(R.drawable.shape_order_diagonal_radius_left_normal)
    }

    /**
     * Same layout as initNormalBgList but with the selected variants, so both lists must keep
     * equal length and order.
     */
    override fun initSelectBgList(list: MutableList<Int>) {
        list.add(R.drawable.shape_order_diagonal_radius_right_select)
        list.add(R.drawable.shape_order_top_radius_select)
        list.add(R.drawable.shape_order_top_radius_select)
        list.add(R.drawable.shape_order_diagonal_radius_left_select)
    }


    override fun createRecordOrderBuilder(): SpannableStringBuilder {
        // The leading "-" is a placeholder that the DrawableSpan over range 0 to 1 draws as the
        // icon. The space keeps a gap before the tip text.
        val spannableStringBuilder = SpannableStringBuilder("- ")
        val drawable = DrawableUtils.getDrawable(this, R.drawable.ic_my_otder_record)
        // Bounds must be set before the span can draw the drawable; its minimum width and height
        // serve as its natural size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        spannableStringBuilder.setSpan(DrawableSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(DrawableUtils.getString(this, R.string.my_order_record_tip))
        return spannableStringBuilder
    }

}
