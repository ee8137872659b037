/*
 * Loads the outcome of opening a red packet and shares a link to it through WeChat, QQ and Qzone.
 * getOpenRedPacketType fetches a string from the Api, and getSuccessRedPacketData puts it in front
 * of the local share row before handing the list to the view. getShareRedPacket fetches the share
 * data for the view, and the three share methods each build their request on an io thread and send
 * it from the main thread. The Tencent and WeChat clients are created on first read and then kept,
 * and QQ and Qzone replies come back through one listener that holds the presenter weakly.
 */
package com.solvatia.release.modules.mine.redpacket.result

import android.graphics.Bitmap
import android.os.Bundle
import com.solvatia.release.R
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.model.RedPacketResultModel
import com.solvatia.release.model.RedPacketResultShareModel
import com.solvatia.release.model.ShareRedPacketModel
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.ApiSubscriber
import com.solvatia.release.utils.ImageUtils
import com.solvatia.release.utils.RxUtils
import com.solvatia.release.utils.ext.DrawableUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.lang.ref.WeakReference
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RedPacketResultPresenter(private val mApi: Api) : RxPresenter<RedPacketResultContract.View>(),
        RedPacketResultContract.Presenter {

    /**
     * The getter builds the client from context on the first read and returns the stored one
     * afterwards, so every QQ and Qzone share uses the same instance.
     */
    var mTencent: Tencent? = null
        get() {
            if (field == null) {
                field = Tencent.createInstance("", context)
            }
            return field
        }

    /**
     * Built lazily from context like mTencent, so the first share to WeChat needs context to be
     * available.
     */
    var mWxApi: IWXAPI? = null
        get() {
            if (field == null) {
                field = WXAPIFactory.createWXAPI(context, "")
            }
            return field
        }


    /**
     * One listener serves both shareToQQ and shareToQzone; it is created along with the presenter.
     */
    val mQQShareListener: IUiListener = MyQQShareListener(this)

    /**
     * Returns a new list on each call, so getSuccessRedPacketData can insert at index 0 without
     * changing any list returned earlier.
     */
    override fun getLocalData(): MutableList<Any?> {
        val mList = mutableListOf<Any?>()
        mList.add(RedPacketResultShareModel(""))
        return mList
    }

    override fun getShareRedPacket(red_packet: String) {

        // The response envelope is reduced to its data before it reaches the subscriber; the view
        // gets the model in onNext and then complete() when the stream ends.
        val subscription = mApi.getShareRedPacket(red_packet)
                .map { it.data }
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<ShareRedPacketModel>() {
                    override fun onNext(model: ShareRedPacketModel) {
                        view!!.onGetShareRedPacketSuccess(model)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onComplete() {
                        view!!.complete()
                    }
                })
        addSubscribe(subscription)

    }

    override fun shareToWeChat(code: String, title: String, detail: String, img_url: String, toFriend: Boolean) {

        // The map runs on an io thread because downloadBitmap fetches the image there and blocks
        // until it returns; sendReq runs only after the whole request is built, back on the main
        // thread.
        val subscription = Observable.just(code)
                .map {
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = code
                    val msg = WXMediaMessage(webpage)
                    msg.title = title
                    msg.description = detail
                    val bmp = ImageUtils.downloadBitmap(img_url)
                    // Scales to exactly 90 by 90 without keeping the aspect ratio, so a 300 by 150
                    // picture comes out stretched to 90 by 90.
                    val thumbBmp = Bitmap.createScaledBitmap(bmp, 90, 90, true)
                    // A picture already 90 by 90 comes back as the same bitmap, still to be compressed.
                    if (thumbBmp !== bmp) bmp.recycle()
                    msg.thumbData = ImageUtils.compressBitmap(thumbBmp, 32)
                    val req = SendMessageToWX.Req()
                    // The transaction is "webpage" followed by the current millisecond count, so
                    // two shares made in different milliseconds get different ids.
                    req.transaction = buildTransaction("webpage")
                    req.message = msg
                    // 1 shares to the timeline, 0 to a single chat
                    req.scene = if (!toFriend) {
                        1
                    } else {
                        0
                    }
                    req
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<SendMessageToWX.Req>() {
                    override fun onNext(model: SendMessageToWX.Req) {
                        mWxApi!!.sendReq(model)
                    }
                })
        addSubscribe(subscription)

    }

    /**
     * Builds the Qzone bundle off the main thread; cflag is 2 when toFriend is true and 1
     * otherwise, and the send casts context to BaseActivity, so context must be one.
     */
    override fun shareToQzone(code: String, title: String, detail: String, img_url: String, toFriend: Boolean) {

        val subscription = Observable.just(code)
                .map {
                    val bundle = Bundle()
                    bundle.putInt("req_type", 1)
                    bundle.putString("title", title)
                    bundle.putString("summary", detail)
                    bundle.putString("targetUrl", code)
                    bundle.putString("imageUrl", img_url)
                    bundle.putString("appName", DrawableUtils.getString(this@RedPacketResultPresenter, R.string.app_name))
                    bundle.putInt("cflag", if (toFriend) {
                        2
                    } else {
                        1
                    })
                    bundle
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Bundle?>() {
                    override fun onNext(model: Bundle?) {
                        // Runs on the main thread, where the Tencent client is asked to open the
                        // Qzone share with the shared listener.
                        mTencent!!.shareToQzone(context as BaseActivity, model, mQQShareListener)
                    }
                })
        addSubscribe(subscription)

    }

    /**
     * Builds the same keys as shareToQzone but has no toFriend choice, so cflag is always 1.
     */
    override fun shareToQQ(code: String, title: String, detail: String, img_url: String) {

        val subscription = Observable.just(code)
                .map {
                    val bundle = Bundle()
                    bundle.putInt("req_type", 1)

                    bundle.putString("targetUrl", code)
                    bundle.putString("title", title)
                    bundle.putString("summary", detail)
                    bundle.putString("appName", DrawableUtils.getString(this@RedPacketResultPresenter, R.string.app_name))
                    bundle.putString("imageUrl", img_url)
                    bundle.putInt("cflag", 1)
                    bundle
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Bundle?>() {
                    override fun onNext(model: Bundle?) {
                        mTencent!!.shareToQQ(context as BaseActivity, model, mQQShareListener)
                    }
                })

        addSubscribe(subscription)

    }

    /**
     * On success the string goes straight to getSuccessRedPacketData; on failure the view is told
     * to show its error state before ApiSubscriber's own error handling runs.
     */
    override fun getOpenRedPacketType(sign: String) {

        val subscription = mApi.getOpenRedPacketType(sign)
                .map { it.data }
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : ApiSubscriber<String>() {

                    override fun onNext(model: String) {

                        getSuccessRedPacketData(model)

                    }

                    override fun onError(e: Throwable) {
                        view!!.showError()
                        super.onError(e)
                    }

                    override fun onComplete() {
                        view!!.complete()
                    }
                })

        addSubscribe(subscription)

    }

    /**
     * Puts the result row before the share row, giving [RedPacketResultModel(model),
     * RedPacketResultShareModel("")], and then passes the raw string to the view separately, after
     * the list.
     */
    fun getSuccessRedPacketData(model: String) {
        val mList = getLocalData()
        mList.add(0, RedPacketResultModel(model))
        view!!.onGetRedPacketResultSuccess(mList)
        view!!.getOpenRedPacketTypeSuccess(model)
    }

    /**
     * Keeps only a weak reference so that a pending Tencent callback does not hold the presenter
     * in memory; if it has already been collected, dismissDialog is skipped but the toasts still
     * run.
     */
    private class MyQQShareListener(redPacketResultPresenter: RedPacketResultPresenter) : IUiListener {

        private val mWeakReference = WeakReference(redPacketResultPresenter)

        override fun onComplete(response: Any?) {
            mWeakReference.get()?.dismissDialog()
            // Three outcomes each end in a toast: a null response, a JSON object with no keys, or
            // any other reply.
            if (null == response) {
                DrawableUtils.showToast(this, "")
                return
            }
            val jsonResponse = response as JSONObject
            if (jsonResponse.length() == 0) {
                DrawableUtils.showToast(this, "")
                return
            }
            DrawableUtils.showToast(this, "")
        }

        override fun onCancel() {
            // A cancelled share only closes the dialog and shows no toast.
            mWeakReference.get()?.dismissDialog()
        }

        override fun onError(error: UiError?) {
            mWeakReference.get()?.dismissDialog()
            DrawableUtils.showToast(this, "")
        }

    }

    /**
     * A null type gives just the millisecond count; any other type becomes its prefix.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

}
