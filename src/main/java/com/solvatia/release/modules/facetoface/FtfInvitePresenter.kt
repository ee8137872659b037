/*
 * Builds a shareable invite poster off the main thread and hands it to the attached view.
 * createFtfBitmap converts fixed dp offsets to pixels and wraps them in a layout model. A map step
 * then draws a logo-stamped QR code of the share link and two caption lines onto a copy of the
 * background. A loading indicator is shown when the subscription starts and dismissed on
 * completion, and the subscription is registered through addSubscribe.
 */
package com.solvatia.release.modules.facetoface

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import com.solvatia.release.R
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.QrCodeImgLayoutModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.QrCodeUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

class FtfInvitePresenter @Inject constructor(private val mApi: Api): RxPresenter<FtfInviteContract.View>() {
  fun createFtfBitmap(bgImg: Int, ftfShareLink: String) {
    val paddingLeft = AppUtil.getInstance().dp2px(108f)
    val paddingTop = AppUtil.getInstance().dp2px(288f)
    val qrImgSize = AppUtil.getInstance().dp2px(160f)
    val sub = Observable.just(QrCodeImgLayoutModel(paddingLeft, paddingTop, qrImgSize))
        .map {
          val bg = BitmapFactory.decodeResource(context.resources, bgImg)
          // A decoded resource bitmap may be immutable and a Canvas needs a mutable bitmap, so all
          // drawing happens on this ARGB_8888 copy.
          val poster = bg.copy(Bitmap.Config.ARGB_8888, true)
          val cv = Canvas(poster)
          // The QR code is square, and its side comes from the layout model truncated to whole
          // pixels.
          val codeBit = QrCodeUtil.generateQrBitmap(ftfShareLink, it.imgSize.toInt(), it.imgSize.toInt())
          val logo = BitmapFactory.decodeResource(context.resources, R.drawable.ic_qr_code_invite_logo)
          val newCodeBit = QrCodeUtil.addLogo(codeBit, logo)
          cv.drawBitmap(newCodeBit, it.left, it.top, null)
          val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DEV_KERN_TEXT_FLAG)
          textPaint.textSize = AppUtil.getInstance().dp2px(24f)
          textPaint.style = Paint.Style.FILL
          textPaint.color = Color.WHITE
          // Both captions sit at fixed dp coordinates that do not depend on the background's
          // actual size.
          cv.drawText("\u9762\u5bf9\u9762\uff0c\u626b\u4e00\u626b", AppUtil.getInstance().dp2px(104f), AppUtil.getInstance().dp2px(567f), textPaint)
          textPaint.textSize = AppUtil.getInstance().dp2px(20f)
          cv.drawText("\u7ed9\u60a8\u7684\u670b\u53cb\u4e00\u4e2a\u8d5a\u5927\u94b1\u7684\u673a\u4f1a", AppUtil.getInstance().dp2px(58f), AppUtil.getInstance().dp2px(607f), textPaint)
          cv.save()
          cv.restore()
          return@map poster
        }
        .subscribeOn(Schedulers.io())
        .doOnSubscribe {showLoading()}
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object: ApiSubscriber<Bitmap>() {
          override fun onSuccess(model: Bitmap) {
            view!!
                .onCreateFtfBitmapSuccess(model)
          }

          override fun onComplete() {
            dismissDialog()
          }
        })
    addSubscribe(sub)
  }
}
