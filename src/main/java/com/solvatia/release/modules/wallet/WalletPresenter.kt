package com.solvatia.release.modules.wallet

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.solvatia.release.R
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.network.Api
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.QrCodeUtil
import com.tencent.tauth.IUiListener
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

/**
 * 二维码邀请
 */
class WalletPresenter @Inject constructor(private val mApi: Api) : RxPresenter<WalletContract.View>(), WalletContract.Presenter {

    private val shareHelper: InviteShareHelper by lazy { InviteShareHelper(context) }

    override fun createQrCodeBitmap(link: String) {
        val size = AppUtil.getInstance().dp2px(220f).toInt()
        val sub = Observable.just(link)
                .map {
                    val code = QrCodeUtil.generateQrBitmap(it, size, size)
                    val logo = BitmapFactory.decodeResource(context.resources, R.drawable.ic_qr_code_invite_logo)
                    QrCodeUtil.addLogo(code, logo)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap -> view?.onCreateQrCodeSuccess(bitmap) }, { view?.showError() })
        addSubscribe(sub)
    }

    override fun getShareDialog(activity: Activity, bitmap: Bitmap): Dialog {
        return shareHelper.createShareDialog(activity) { position ->
            shareHelper.share(activity, position, bitmap)?.let { addSubscribe(it) }
        }
    }

    override fun getQqShareListener(): IUiListener = shareHelper.qqShareListener
}
