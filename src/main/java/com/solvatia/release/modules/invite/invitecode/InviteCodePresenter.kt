/*
 * Presenter for the invite code screen. fetchInviteCode loads the code and download link on an io
 * thread and hands them to the view on the main thread. createInviteCodeBitmap takes a code and
 * link and draws the poster off the main thread while a loading dialog shows. Sharing goes through
 * one lazily built InviteShareHelper, which also supplies the QQ listener, and every subscription
 * is registered with addSubscribe.
 */
package com.solvatia.release.modules.invite.invitecode

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.app.Fragment
import android.text.TextPaint
import com.solvatia.release.R
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.InviteCodeModel
import com.solvatia.release.modules.wallet.InviteShareHelper
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.QrCodeUtil
import com.tencent.tauth.IUiListener
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

/**
 * 邀请码: the user's invite code from the server, drawn on a poster with the QR code of the
 * download link, shared through the share grid.
 */
class InviteCodePresenter @Inject constructor(private val mApi: Api) : RxPresenter<InviteCodeContract.View>(), InviteCodeContract.Presenter {

    /**
     * Built on first access and then reused, so the share dialog and getQqShareListener work with
     * the same helper instance.
     */
    private val shareHelper: InviteShareHelper by lazy { InviteShareHelper(context) }

    override fun fetchInviteCode() {
        val sub = mApi.fetchInviteCode()
                .map { it.data }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<InviteCodeModel>() {
                    override fun onNext(model: InviteCodeModel) {
                        view?.onGetInviteCode(model.invite_code, model.url)
                    }

                    override fun onError(e: Throwable) {
                        // Tells the view first, then passes the error on to ApiSubscriber's own
                        // handling.
                        view?.showError()
                        super.onError(e)
                    }
                })
        addSubscribe(sub)
    }

    /**
     * Positions are fractions of the background, so any background size gives the same layout:
     * the code at 30% of the height, the QR code (45% of the width) below it, a caption under it.
     */
    override fun createInviteCodeBitmap(bgImg: Int, inviteCode: String, inviteUrl: String) {
        // The first subscribeOn puts the drawing on an io thread. The later
        // subscribeOn(mainThread) only moves doOnSubscribe, so showLoading runs on the main
        // thread, and observeOn delivers the bitmap there.
        val sub = Observable.just(inviteCode)
                .map {
                    val bg = BitmapFactory.decodeResource(context.resources, bgImg)
                    // decodeResource returns an immutable bitmap and a Canvas needs a mutable one,
                    // so the drawing goes onto an ARGB_8888 copy.
                    val poster = bg.copy(Bitmap.Config.ARGB_8888, true)
                    val width = poster.width.toFloat()
                    val height = poster.height.toFloat()
                    val cv = Canvas(poster)
                    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.DEV_KERN_TEXT_FLAG)
                    textPaint.color = Color.WHITE
                    textPaint.textAlign = Paint.Align.CENTER
                    // Sizes scale with width. For a 720x1280 background, the heading is 40 px with
                    // its baseline at y 256, and the code is 80 px at baseline 384.
                    textPaint.textSize = width / 18
                    cv.drawText("我的邀请码", width / 2, height * 0.2f, textPaint)
                    textPaint.textSize = width / 9
                    textPaint.isFakeBoldText = true
                    cv.drawText(it, width / 2, height * 0.3f, textPaint)
                    // For the same background, qrSize is 324 and the code is drawn at x 198, y
                    // 486.4. The caption is about 32.7 px at baseline 870.4 (486.4 + 324 + 60).
                    val qrSize = (width * 0.45f).toInt()
                    val qrCode = QrCodeUtil.addLogo(QrCodeUtil.generateQrBitmap(inviteUrl, qrSize, qrSize),
                            BitmapFactory.decodeResource(context.resources, R.drawable.ic_qr_code_invite_logo))
                    cv.drawBitmap(qrCode, (width - qrSize) / 2, height * 0.38f, null)
                    textPaint.isFakeBoldText = false
                    textPaint.textSize = width / 22
                    cv.drawText("扫码下载，注册时填写邀请码", width / 2, height * 0.38f + qrSize + width / 12, textPaint)
                    poster
                }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Bitmap>() {
                    override fun onNext(model: Bitmap) {
                        view?.onCreateInviteCodeBitmapSuccess(model)
                    }

                    override fun onError(e: Throwable) {
                        // A failed decode or draw ends here, so the loading dialog closes on
                        // failure as well as on completion.
                        dismissDialog()
                        super.onError(e)
                    }

                    override fun onCompleted() {
                        dismissDialog()
                    }
                })
        addSubscribe(sub)
    }

    override fun getShareDialog(activity: Activity, fragment: Fragment, bitmap: Bitmap): Dialog {
        // The callback receives the chosen grid position. share may return no subscription, and
        // only a returned one is kept with addSubscribe.
        return shareHelper.createShareDialog(activity) { position ->
            shareHelper.share(activity, position, bitmap)?.let { addSubscribe(it) }
        }
    }

    override fun getQqShareListener(): IUiListener = shareHelper.qqShareListener
}
