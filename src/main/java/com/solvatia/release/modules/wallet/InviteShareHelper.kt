/*
 * Wraps QQ and WeChat image sharing for invite pictures. A screen builds the share grid with
 * createShareDialog and shows it. The position the user taps comes back through onItemClick and is
 * passed, with the picture, to share, which picks the target. WeChat shares compress the picture
 * on an io thread and send the request on the main thread. QQ shares write the picture to a cache
 * file on an io thread, then open the QQ share with that path. Both SDK clients are created
 * lazily, and all feedback is shown as toasts.
 */
package com.solvatia.release.modules.wallet

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import com.solvatia.release.R
import com.solvatia.release.model.ShareQRItemModel
import com.solvatia.release.modules.wallet.share.adapter.ShareAdapter
import com.solvatia.release.utils.ImageUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File

/**
 * Shares an invite picture (QR code or invite code poster) through the share grid: 0 WeChat
 * friend, 1 WeChat moments, 2 QQ, 3 Qzone. Used by WalletPresenter and InviteCodePresenter.
 */
class InviteShareHelper(private val context: Context) {

    /**
     * Created only when a QQ share first runs. It is built from the application context rather
     * than the context passed in.
     */
    val tencent: Tencent by lazy { Tencent.createInstance("YOUR_QQ_APP_ID", context.applicationContext) }

    /**
     * Created on the first shareToWeChat call, because the install check there is its first use.
     */
    val wxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID") }

    /**
     * Reports the QQ / Qzone share result as a toast.
     */
    val qqShareListener: IUiListener = object : IUiListener {
        override fun onComplete(o: Any?) {
            // A null result, or a JSON object with no keys, counts as failure. Anything else,
            // including a value that is not a JSONObject, counts as success.
            if (o == null || (o is JSONObject && o.length() == 0)) {
                toast("分享失败")
            } else {
                toast("分享成功")
            }
        }

        override fun onError(uiError: UiError?) {
            toast("分享失败")
        }

        // Cancelling shows no toast.
        override fun onCancel() {
        }
    }

    /**
     * The share grid dialog; a click dismisses it and hands the grid position on.
     */
    fun createShareDialog(activity: Activity, onItemClick: (Int) -> Unit): Dialog {
        // Built but not shown; the caller must call show() on the returned dialog.
        val dialog = Dialog(activity)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_share_invite, null)
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(true)
        val rvShare = dialogView.findViewById<RecyclerView>(R.id.rv_share)
        // Four columns, so the four targets from createShareListData fill one row.
        rvShare.layoutManager = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        val shareAdapter = ShareAdapter(createShareListData())
        shareAdapter.setOnItemClickListener(object : ShareAdapter.OnItemClickListener {
            override fun onItemClick(i: Int) {
                // Dismissed before the callback, so the grid is already gone when the share target
                // opens.
                dialog.dismiss()
                onItemClick(i)
            }
        })
        rvShare.adapter = shareAdapter
        dialogView.findViewById<ImageButton>(R.id.ib_cancel).setOnClickListener { dialog.dismiss() }
        // The window may be null. When it exists, the dialog is docked at the bottom at full
        // width, with its height fitting the grid.
        dialog.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    /**
     * Shares the picture to the target at the grid position.
     */
    fun share(activity: Activity, position: Int, bitmap: Bitmap): Subscription? {
        // Example: position 1 calls shareToWeChat with toFriend false, which posts to the moments
        // timeline. Any position outside 0..3 shares nothing and returns null. When a Subscription
        // is returned, it is the caller's to keep or unsubscribe.
        return when (position) {
            0 -> shareToWeChat(bitmap, true)
            1 -> shareToWeChat(bitmap, false)
            2 -> shareToQQ(activity, bitmap, false)
            3 -> shareToQQ(activity, bitmap, true)
            else -> null
        }
    }

    private fun shareToWeChat(bitmap: Bitmap, toFriend: Boolean): Subscription? {
        // Checked before any work is scheduled. Without WeChat, a toast shows and no subscription
        // is made, so share returns null.
        if (!wxApi.isWXAppInstalled) {
            toast("您没有安装微信。")
            return null
        }
        // The mapping runs on an io thread, and sendReq and the failure toast run on the main
        // thread. Any exception thrown while compressing or scaling ends in the failure toast.
        return Observable.just(bitmap)
                .map { origin ->
                    val msg = WXMediaMessage()
                    msg.mediaObject = WXImageObject(ImageUtils.compressBitmap(origin, 500))
                    // The thumbnail is a separate 150 by 150 scaled copy, compressed with its own
                    // argument, not the full picture.
                    msg.thumbData = ImageUtils.compressBitmap(Bitmap.createScaledBitmap(origin, 150, 150, true), 32)
                    val req = SendMessageToWX.Req()
                    // Suffixed with the current time in milliseconds, so successive requests carry
                    // different transaction strings.
                    req.transaction = "img" + System.currentTimeMillis()
                    req.message = msg
                    // WXSceneSession sends to a chat, and WXSceneTimeline posts to moments.
                    req.scene = if (toFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                    req
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ req -> wxApi.sendReq(req) }, { toast("分享失败") })
    }

    /**
     * The picture is saved to the cache folder first: QQ shares a local image by its path.
     */
    private fun shareToQQ(activity: Activity, bitmap: Bitmap, toQzone: Boolean): Subscription {
        return Observable.just(bitmap)
                .map { origin ->
                    val path = ImageUtils.getCacheDirPath(context) + File.separator + "share_invite.jpg"
                    if (!ImageUtils.saveBitmap(origin, path)) {
                        // Throwing turns a failed save into the error branch below, which shows
                        // the failure toast, so QQ is never opened without a file.
                        throw IllegalStateException("save failed")
                    }
                    path
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ path ->
                    val params = Bundle()
                    // imageLocalUrl gives QQ the path of the file just saved; appName is the app's
                    // own name string.
                    params.putString("imageLocalUrl", path)
                    params.putString("appName", context.getString(R.string.app_name))
                    // 5 = picture share; cflag 1 opens the Qzone dialog at once
                    params.putInt("req_type", 5)
                    params.putInt("cflag", if (toQzone) 1 else 2)
                    // Runs on the main thread, and its results come back through qqShareListener.
                    tencent.shareToQQ(activity, params, qqShareListener)
                }, { toast("分享失败") })
    }

    /**
     * The order of this list defines the positions that share maps to targets. Reordering it
     * without changing share would send the picture to the wrong target.
     */
    private fun createShareListData(): List<ShareQRItemModel> {
        val list = ArrayList<ShareQRItemModel>()
        list.add(ShareQRItemModel(R.drawable.ic_share_wechat, R.string.qr_code_share_wechat))
        list.add(ShareQRItemModel(R.drawable.ic_share_wechat_friendster, R.string.qr_code_share_wechat_friendster))
        list.add(ShareQRItemModel(R.drawable.ic_share_qq, R.string.qr_code_share_qq))
        list.add(ShareQRItemModel(R.drawable.ic_share_qzone, R.string.qr_code_share_qzone))
        return list
    }

    private fun toast(text: String) {
        // Uses the application context, so a toast shown when a subscription finishes does not
        // depend on any activity.
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }
}
