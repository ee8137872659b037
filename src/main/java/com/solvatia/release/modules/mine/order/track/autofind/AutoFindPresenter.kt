/*
 * Builds the styled tip text: a fixed prefix, then a bracketed label tinted with the app's primary
 * color, then a long plain explanation.
 */
package com.solvatia.release.modules.mine.order.track.autofind

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.solvatia.release.R
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.network.Api
import com.solvatia.release.utils.AppUtil

class AutoFindPresenter(private val mApi: Api) : RxPresenter<AutoFindContract.View>() {


    fun createTipDescBuilder(): SpannableStringBuilder {
        val builder = SpannableStringBuilder("点击")
        // The start index is 2, the length of the two-character prefix. After the six-character
        // label is appended, the span covers indices 2 to 8.
        val start = builder.length
        builder.append("【记录订单】")
        // EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto the explanation appended next.
        builder.setSpan(ForegroundColorSpan(AppUtil.getInstance().getColor(R.color.colorPrimary)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("后，系统会打开淘宝订单列表页面自动查找您的订单号，然后返回此页面。由于系统同步订单存在一定的延时，因此找到订单号后需要等待一段时间订单才会出现在您的订单列表中")
        return builder
    }

}
