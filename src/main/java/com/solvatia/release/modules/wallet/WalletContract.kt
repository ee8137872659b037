package com.solvatia.release.modules.wallet

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import com.solvatia.release.base.mvp.BaseContract
import com.tencent.tauth.IUiListener

/**
 * QR code invite: the invite link as a QR code with the app's logo, shared through the share grid.
 */
interface WalletContract {

    interface View : BaseContract.BaseView {
        fun onCreateQrCodeSuccess(bitmap: Bitmap)
    }

    interface Presenter {
        fun createQrCodeBitmap(link: String)

        fun getShareDialog(activity: Activity, bitmap: Bitmap): Dialog

        fun getQqShareListener(): IUiListener
    }
}
