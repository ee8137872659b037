/*
 * MVP contract for the invite code screen. The presenter fetches the code and its link, renders
 * the poster bitmap, and supplies the share dialog and the QQ share callback.
 */
package com.solvatia.release.modules.invite.invitecode

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import com.solvatia.release.base.mvp.BaseContract
import com.tencent.tauth.IUiListener

interface InviteCodeContract {

    interface View : BaseContract.BaseView {
        /**
         * Receives the code and its link from the server response.
         */
        fun onGetInviteCode(invite_code: String, url: String)

        fun onCreateInviteCodeBitmapSuccess(bitmap: Bitmap)
    }

    interface Presenter {
        fun fetchInviteCode()

        fun createInviteCodeBitmap(@DrawableRes bgImg: Int, inviteCode: String, inviteUrl: String)

        fun getShareDialog(activity: Activity, fragment: Fragment, bitmap: Bitmap): Dialog

        fun getQqShareListener(): IUiListener
    }
}
