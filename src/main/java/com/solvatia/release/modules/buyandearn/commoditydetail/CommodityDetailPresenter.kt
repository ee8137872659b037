/*
 * Loads a commodity's detail for the detail view and builds a shareable poster for that commodity.
 * getCommodityDetail fetches the data, hands share data and bottom-button state to the view, and
 * maps the response into list items. shareCommodity calls createShareBitmap, which fetches a share
 * link, turns it into a QR code and draws a poster bitmap off the main thread. It then calls
 * showShareDialog, whose grid items copy the poster and pass it to the WeChat or QQ share
 * routines. Every Rx subscription goes through addSubscribe, and the QQ results come back through
 * mQQShareListener.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.solvatia.release.R
import com.solvatia.release.base.activity.BaseActivity
import com.solvatia.release.base.fragment.BaseFragment
import com.solvatia.release.base.mvp.RxPresenter
import com.solvatia.release.commons.image.ImageLoader
import com.solvatia.release.model.CommodityDetailRequestModel
import com.solvatia.release.model.CommodityShareModel
import com.solvatia.release.model.ShareQRItemModel
import com.solvatia.release.model.network.Data
import com.solvatia.release.modules.wallet.share.adapter.ShareAdapter
import com.solvatia.release.network.Api
import com.solvatia.release.network.subscriber.HttpSubscriber
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.ImageUtils
import com.solvatia.release.utils.QrCodeUtil
import com.solvatia.release.utils.RxUtils
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.span.DrawableSpan
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import java.io.File
import java.lang.ref.WeakReference

import javax.inject.Inject

import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Gets its network calls from the injected Api; view, context, the loading dialog and addSubscribe
 * come from RxPresenter.
 */
class CommodityDetailPresenter @Inject
constructor(private val mApi: Api) : RxPresenter<CommodityDetailContract.View>(), CommodityDetailContract.Presenter {

    // Created lazily on first read and cached in the backing field, so every later read returns
    // the same instance; assigning null makes the next read create a new one from the current
    // context.
    var mTencent: Tencent? = null
        get() {
            if (field == null) {
                field = Tencent.createInstance("YOUR_QQ_APP_ID", context)
            }
            return field
        }

    // Lazily created and cached just like mTencent; the share paths read it with !!, relying on
    // this getter having filled the field.
    var mWxApi: IWXAPI? = null
        get() {
            if (field == null) {
                field = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
            }
            return field
        }

    // Built once per presenter and passed to every QQ and Qzone share call, so all QQ results
    // arrive at the same listener.
    val mQQShareListener: IUiListener = MyQQShareListener(this)

    // Side effects run inside the first map, before mapping: the view receives share data and the
    // bottom-button state. Only then does CommodityDetailMapper turn the response into the item
    // list given to onGetCommodityDetailSuccess.
    override fun getCommodityDetail(requestModel: CommodityDetailRequestModel) {
        val subscription = mApi.getCommodityDetail(requestModel.numIid, requestModel.commissionRate, requestModel.couponInfo,
                requestModel.couponClickUrl, requestModel.from)
                .compose(RxUtils.ioToMainTransformer())
                .map { responseModelData ->
                    view!!.prepareShareData(responseModelData.data.buildCommodityShareModel())

                    val hasCoupon = responseModelData.data.productInfo.coupons

                    // The coupon click URL is passed on only when coupons is exactly "1"; any
                    // other value, empty included, gives null.
                    val couponClickUrl = if (hasCoupon == "1") responseModelData.data.productInfo.couponClickUrl else null

                    view!!.switchBottomButton(true, hasCoupon, couponClickUrl)
                    responseModelData
                }
                .map(CommodityDetailMapper::mapCommodities)
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : HttpSubscriber<List<Any>>() {
                    override fun onCompleted() {
                        view!!.complete()
                    }

                    override fun onNext(model: List<Any>) {
                        view!!.onGetCommodityDetailSuccess(model.toMutableList())
                    }
                })
        // Registered so the presenter can unsubscribe this request together with its other
        // subscriptions.
        addSubscribe(subscription)
    }

    // Sends the order ids wrapped in Data; the response is ignored, and errors go to whatever
    // HttpSubscriber does by default.
    override fun createOrder(successOrders: List<String>) {
        val subscription = mApi.createOrder(Data<List<String>>(successOrders))
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(object : HttpSubscriber<Any>() {
                    override fun onNext(model: Any) {
                        // 无需处理返回结果
                    }
                })
        addSubscribe(subscription)
    }

    // onNext stores the poster on the model before opening the dialog, because the dialog's share
    // items read shareBitmap with !!; onCompleted, which follows onNext, hides the loading view
    // that createShareBitmap opened.
    override fun shareCommodity(activity: Activity, fragment: BaseFragment, shareModel: CommodityShareModel) {
        createShareBitmap(shareModel, object : HttpSubscriber<Bitmap>() {
            override fun onNext(model: Bitmap) {
                shareModel.shareBitmap = model

                showShareDialog(activity, fragment, shareModel)
            }

            override fun onCompleted() {
                dismissDialog()
            }
        })
    }

    /**
     * 创建分享二维码图片
     *
     * @param shareModel 商品详情数据
     * @param subscriber 监听器
     */
    override fun createShareBitmap(shareModel: CommodityShareModel, subscriber: HttpSubscriber<Bitmap>) {
        // The share link becomes a QR code, and the QR code is drawn onto a 375×667 sp canvas; all
        // coordinates below are sp values converted to pixels, so the layout scales with font
        // scale.
        val subscription = mApi.getCommodityShare(shareModel.numIid)
                .map(ShareCommodityMapper::buildCommodityShareInfo)
                .map { shareUrl ->
                    val size = AppUtil.getInstance().sp2px(context, 105f)
                    val qrBitmap = QrCodeUtil.generateQrBitmap(shareUrl, size, size)

                    val logo = BitmapFactory.decodeResource(context.resources, R.drawable.ic_qr_code_invite_logo)
                    QrCodeUtil.addLogo(qrBitmap, logo)
                }
                .map { qrCode ->
                    val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG or TextPaint.DEV_KERN_TEXT_FLAG)
                    textPaint.style = Paint.Style.FILL
                    textPaint.color = AppUtil.getInstance().getColor(R.color.color_51_51_51)

                    val width = AppUtil.getInstance().sp2px(context, 375f)
                    val height = AppUtil.getInstance().sp2px(context, 667f)
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    canvas.drawColor(Color.WHITE)

                    // The commodity image is downloaded synchronously inside this io-thread map
                    // and stretched into a width×width square at the top, whatever its own aspect
                    // ratio.
                    val commodityPic = ImageUtils.downloadBitmap(shareModel.pict_url)
                    val picWidth = commodityPic.width
                    val picHeight = commodityPic.height
                    val src = Rect(0, 0, picWidth, picHeight)
                    val dst = Rect(0, 0, width, width)
                    canvas.drawBitmap(commodityPic, src, dst, null)

                    // itemType "1" picks one platform logo; any other value picks the other.
                    val logoDrawable = DrawableUtils.getDrawable(this@CommodityDetailPresenter, if (shareModel.itemType == "1")
                        R.drawable.ic_taobao_logo
                    else
                        R.drawable.ic_tmail_logo)
                    // The logo span covers only index 0 ("-"), so the title text follows the
                    // drawable after a space.
                    val title = SpannableStringBuilder("- ")
                    logoDrawable.setBounds(0, 0, logoDrawable.minimumWidth, logoDrawable.minimumHeight)
                    title.setSpan(DrawableSpan(logoDrawable), 0, 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    title.append(shareModel.title)
                    textPaint.textSize = AppUtil.getInstance().sp2px(context, 18f).toFloat()
                    textPaint.color = AppUtil.getInstance().getColor(R.color.color_51_51_51)

                    // The layout is 32 sp narrower than the canvas and is translated 16 sp right,
                    // leaving 16 sp margins on both sides; the title wraps starting at y = 383 sp.
                    val staticLayout = StaticLayout(title, textPaint, canvas.width - AppUtil.getInstance().sp2px(context, 32f),
                            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                    canvas.save()
                    canvas.translate(AppUtil.getInstance().sp2px(context, 16f).toFloat(), AppUtil.getInstance().sp2px(context, 383f).toFloat())
                    staticLayout.draw(canvas)
                    canvas.restore()

                    // 价格
                    canvas.drawBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_commodity_price_bg),
                            AppUtil.getInstance().sp2px(context, 23f).toFloat(), AppUtil.getInstance().sp2px(context, 455f).toFloat(), null)
                    val zkFinalPriceStr = AppUtil.getInstance().formatNumString(shareModel.zkFinalPrice)
                    val spannableString = SpannableStringBuilder(zkFinalPriceStr)
                    val tip = if (shareModel.coupons == "1")
                        "券后价"
                    else
                        "在售价"
                    // len marks where the price digits end, so only the appended "元" gets the 12
                    // sp size; e.g. "19.9" makes "19.9元" with the span on index 4 to 5, while the
                    // digits use the paint's 24 sp.
                    val len = spannableString.length
                    spannableString.append("元")
                    spannableString.setSpan(AbsoluteSizeSpan(AppUtil.getInstance().sp2px(context, 12f)), len, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    textPaint.textSize = AppUtil.getInstance().sp2px(context, 24f).toFloat()
                    textPaint.color = Color.WHITE
                    val priceLayout = StaticLayout(spannableString, textPaint, AppUtil.getInstance().sp2px(context, 141f),
                            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                    canvas.save()
                    canvas.translate(AppUtil.getInstance().sp2px(context, 90f).toFloat(), AppUtil.getInstance().sp2px(context, 474f).toFloat())
                    priceLayout.draw(canvas)
                    canvas.restore()

                    textPaint.textSize = AppUtil.getInstance().sp2px(context, 14f).toFloat()
                    textPaint.color = Color.WHITE
                    // The label characters are stacked vertically: x stays at 49 sp and y moves
                    // down by each character's width, so the three characters of "券后价" form a
                    // column beside the price.
                    var topX = AppUtil.getInstance().sp2px(context, 49f).toFloat()
                    var topY = AppUtil.getInstance().sp2px(context, 473.6f).toFloat()
                    for (c in tip.toCharArray()) {
                        val cStr = c.toString()
                        canvas.drawText(cStr, topX, topY, textPaint)
                        topY += textPaint.measureText(cStr)
                    }

                    // 原价
                    textPaint.textSize = AppUtil.getInstance().sp2px(context, 18f).toFloat()
                    textPaint.color = AppUtil.getInstance().getColor(R.color.color_102_102_102)
                    // The original price line is drawn only for coupon items, because without a
                    // coupon the large price is already the selling price.
                    if (shareModel.coupons == "1") {
                        canvas.drawText("在售价：" + AppUtil.getInstance().formatNumString(shareModel.price) + "元", AppUtil.getInstance().sp2px(context, 23f).toFloat(), AppUtil.getInstance().sp2px(context, 550f).toFloat(), textPaint)
                    }

                    // 左上角
                    canvas.drawBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_commodity_left_top),
                            AppUtil.getInstance().sp2px(context, 231f).toFloat(), AppUtil.getInstance().sp2px(context, 455f).toFloat(), null)
                    // 右下角
                    canvas.drawBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_commodity_right_bottom),
                            AppUtil.getInstance().sp2px(context, 336f).toFloat(), AppUtil.getInstance().sp2px(context, 562f).toFloat(), null)

                    // 二维码
                    canvas.drawBitmap(qrCode, AppUtil.getInstance().sp2px(context, 237f).toFloat(), AppUtil.getInstance().sp2px(context, 462f).toFloat(), null)

                    // 提示
                    textPaint.textSize = AppUtil.getInstance().sp2px(context, 12f).toFloat()
                    textPaint.color = AppUtil.getInstance().getColor(R.color.color_51_51_51)
                    canvas.drawText("长按识别二维码购买商品", AppUtil.getInstance().sp2px(context, 228f).toFloat(),
                            AppUtil.getInstance().sp2px(context, 601f).toFloat(), textPaint)

                    bitmap
                }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // This runs on the main thread, since the later subscribeOn(mainThread)
                    // decides where subscription starts, while the earlier subscribeOn(io) moves
                    // the maps onto io; the !! throws if showLoadingView left progressDialog null.
                    showLoadingView("正在准备分享数据...")
                    progressDialog!!.setCanceledOnTouchOutside(false)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
        addSubscribe(subscription)
    }

    // The dialog is filled by setDialogData before its window attributes are set, so the measured
    // height below includes the bound content.
    override fun showShareDialog(activity: Activity, fragment: BaseFragment, shareModel: CommodityShareModel) {
        val dialog = Dialog(activity, R.style.my_dialog)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_share_commodity, null)
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        setDialogData(window, dialog, shareModel)
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.Animation) // 添加动画
        val layoutParams = window.attributes
        layoutParams.x = 0 // 新位置X坐标
        // With CENTER gravity, x and y are offsets from the centre, so the dialog sits 20 px above
        // the middle of the screen.
        layoutParams.y = -20 // 新位置Y坐标
        // Screen width minus 84 sp, and since the dialog is centred this leaves 42 sp on each
        // side.
        layoutParams.width = AppUtil.getInstance().getResources().displayMetrics.widthPixels - AppUtil.getInstance().sp2px(context, 84f) // 宽度
        // MeasureSpec 0 means UNSPECIFIED in both directions, so measuredHeight is the content's
        // natural height and becomes the window height.
        dialogView.measure(0, 0)
        layoutParams.height = dialogView.measuredHeight // 高度
        layoutParams.alpha = 0.9f // 透明度
        window.setAttributes(layoutParams)
        dialog.show()
    }

    // Views are looked up through the dialog's window, so this must run after setContentView.
    private fun setDialogData(window: Window, dialog: Dialog, shareModel: CommodityShareModel) {
        val ivCommodityPic = window.findViewById<ImageView>(R.id.iv_commodity_pic)
        val commodityName = window.findViewById<TextView>(R.id.tv_commodity_name)
        val price = window.findViewById<TextView>(R.id.tv_price)
        val shareIntroduction = window.findViewById<TextView>(R.id.tv_share_intro)
        val rvShare = window.findViewById<RecyclerView>(R.id.rv_share)
        val ibCancel = window.findViewById<ImageButton>(R.id.ib_cancel)

        ImageLoader.getInstance().loadImage(context, shareModel.pict_url, ivCommodityPic)
        commodityName.text = shareModel.title
        val priceStr = "【在售价】" + AppUtil.getInstance().formatNumString(shareModel.price) + "元"
        // A coupon item shows two lines, the selling price and the after-coupon price; any other
        // item shows only the selling price.
        price.text = if (shareModel.coupons == "1")
            (priceStr + "\n【劵后价】"
                    + AppUtil.getInstance().formatNumString(shareModel.zkFinalPrice) + "元")
        else
            priceStr

        val shareInvitation = SpannableStringBuilder("分享后，其他人注册会")
        // len is captured before the append, so the primary colour spans only the appended "增加邀请值"
        // and not the text before or after it.
        val len = shareInvitation.length
        shareInvitation.append("增加邀请值")
        shareInvitation.setSpan(ForegroundColorSpan(AppUtil.getInstance().getColor(R.color.colorPrimary)),
                len, shareInvitation.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        shareInvitation.append("（每人+1）")
        shareIntroduction.text = shareInvitation

        // The share targets form a grid of 4 columns; the adapter's position is passed straight on
        // to onShareItemClick.
        rvShare.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        val shareAdapter = ShareAdapter(createShareListData())
        rvShare.adapter = shareAdapter
        shareAdapter.setOnItemClickListener(object : ShareAdapter.OnItemClickListener {
            override fun onItemClick(i: Int) {
                dialog.dismiss()

                val subscription =
                        Observable.just("")
                                .map({
                                    // Each click shares a fresh mutable copy rather than
                                    // shareBitmap itself, because shareToWeChat recycles the
                                    // bitmap it receives; this way the stored poster stays usable
                                    // for the next click.
                                    shareModel.shareBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ bitmap -> onShareItemClick(i, bitmap) })
                addSubscribe(subscription)
            }
        })

        ibCancel.setOnClickListener { dialog.dismiss() }
    }

    // Position 0 goes to a WeChat chat, 1 to the WeChat timeline, 2 to a QQ friend and 3 to Qzone;
    // each first checks that the matching app is installed and shows a toast if it is not.
    private fun onShareItemClick(i: Int, bitmap: Bitmap) {
        when (i) {
            0 -> if (mWxApi!!.isWXAppInstalled) {
                shareToWeChat(bitmap, true)
            } else {
                DrawableUtils.showToast(this, "您没有安装微信。")
            }

            1 -> if (mWxApi!!.isWXAppInstalled) {
                shareToWeChat(bitmap, false)
            } else {
                DrawableUtils.showToast(this, "您没有安装微信。")
            }

            2 -> if (mTencent!!.isQQInstalled(context)) {
                shareToQQ(bitmap, true)
            } else {
                DrawableUtils.showToast(this, "您没有安装手机QQ。")
            }

            3 -> if (mTencent!!.isQQInstalled(context)) {
                shareToQzone(bitmap)
            } else {
                DrawableUtils.showToast(this, "您没有安装手机QQ。")
            }
        }
    }

    private fun shareToQzone(bitmap: Bitmap) {
        val subscription = Observable.just(bitmap)
                .map {

                    // 这儿要生成一个图片路径
                    val path = ImageUtils.getCacheDirPath(context) + File.separator + "share_qr.jpg"
                    // The poster is written to a fixed cache file, share_qr.jpg, which shareToQQ
                    // also uses, so each save replaces the last; if saveBitmap returns false, the
                    // map yields null instead of a Bundle.
                    if (ImageUtils.saveBitmap(bitmap, path)) {
                        val args = Bundle()
                        //分享的内容类型
                        args.putInt("req_type", 3)
                        //分享的内容摘要
                        args.putString("summary", "")
                        //分享的图片链接或路径
                        val urlList = ArrayList<String>()
                        urlList.add(path)
                        args.putStringArrayList("imageUrl", urlList)
                        args
                    } else {
                        null
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<Bundle?>() {
                    override fun onNext(bundle: Bundle?) {
                        // The SDK call needs an activity, so this cast requires the presenter's
                        // context to be a BaseActivity.
                        mTencent!!.shareToQzone(context as BaseActivity, bundle, mQQShareListener)
                    }
                })
        addSubscribe(subscription)
    }

    // Saves the bitmap to the same cache file as shareToQzone and describes it by local path;
    // toFriend true sets cflag to 2, false sets it to 1.
    private fun shareToQQ(bitmap: Bitmap, toFriend: Boolean) {
        val subscription = Observable.just(bitmap)
                .map {
                    // 这儿要生成一个图片路径
                    val path = ImageUtils.getCacheDirPath(context) + File.separator + "share_qr.jpg"
                    if (ImageUtils.saveBitmap(bitmap, path)) {
                        val params = Bundle()
                        params.putString("imageLocalUrl", path)
                        params.putString("appName", DrawableUtils.getString(this@CommodityDetailPresenter, R.string.app_name))
                        params.putInt("req_type", 5)
                        // 额外分享标志
                        params.putInt("cflag", if (toFriend) 2 else 1)
                        params
                    } else {
                        null
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<Bundle?>() {
                    override fun onNext(bundle: Bundle?) {
                        // Runs on the main thread after the file is written on io; the result
                        // reaches mQQShareListener.
                        mTencent!!.shareToQQ(context as BaseActivity, bundle, mQQShareListener)
                    }
                })
        addSubscribe(subscription)
    }

    // Builds the WeChat request on the io thread and sends it on the main thread; toFriend picks
    // the chat scene (WXSceneSession), otherwise the timeline scene (WXSceneTimeline).
    private fun shareToWeChat(bitmap: Bitmap, toFriend: Boolean) {
        val subscription = Observable.just(bitmap)
                .map { originBitmap ->
                    val bmpByte = ImageUtils.compressBitmap(originBitmap, 500)
                    val imgObj = WXImageObject(bmpByte)

                    val msg = WXMediaMessage()
                    msg.mediaObject = imgObj
                    //设置缩略图
                    val bitmap = Bitmap.createScaledBitmap(originBitmap, 134, 233, true)

                    // The thumbnail has already been scaled from originBitmap, so the source can
                    // be recycled here; it is the copy made in setDialogData, not the stored
                    // poster.
                    originBitmap.recycle()

                    msg.thumbData = ImageUtils.compressBitmap(bitmap, 32)

                    val req = SendMessageToWX.Req()
                    req.transaction = buildTransaction("img")
                    req.message = msg
                    req.scene = if (toFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline

                    req
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpSubscriber<SendMessageToWX.Req>() {
                    override fun onNext(model: SendMessageToWX.Req) {
                        mWxApi!!.sendReq(model)
                    }
                })
        addSubscribe(subscription)
    }

    // Prefixes the current time in milliseconds with the type, e.g. "img" and 12345 give
    // "img12345"; a null type gives the bare number.
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    // Each entry pairs an icon with a label resource, and list order is the position ShareAdapter
    // reports on click.
    private fun createShareListData(): List<ShareQRItemModel> {
        val shareImageList = ArrayList<ShareQRItemModel>()
        shareImageList.add(ShareQRItemModel(R.drawable.ic_share_wechat, R.string.qr_code_share_wechat))
        shareImageList.add(ShareQRItemModel(R.drawable.ic_share_wechat_friendster, R.string.qr_code_share_wechat_friendster))
        return shareImageList
    }

    // Holds the presenter only weakly, so a QQ callback arriving after the presenter is gone skips
    // dismissDialog but still shows its toast.
    private class MyQQShareListener constructor(commodityDetailPresenter: CommodityDetailPresenter) : IUiListener {

        private val mWeakReference: WeakReference<CommodityDetailPresenter> = WeakReference(commodityDetailPresenter)

        override fun onComplete(o: Any?) {
            val presenter = mWeakReference.get()
            presenter?.dismissDialog()

            // A null result or an empty JSONObject counts as failure; only a non-empty JSONObject
            // shows the success toast.
            if (o == null) {
                DrawableUtils.showToast(this, "分享失败")
                return
            }
            // This cast throws ClassCastException if the SDK returns a non-null result that is not
            // a JSONObject.
            if ((o as JSONObject).length() == 0) {
                DrawableUtils.showToast(this, "分享失败")
                return
            }
            DrawableUtils.showToast(this, "分享成功")
        }

        override fun onCancel() {
            val presenter = mWeakReference.get()
            presenter?.dismissDialog()
        }

        /**
         * An error dismisses the loading dialog just as onCancel does, and also shows the failure
         * toast.
         */
        override fun onError(uiError: UiError?) {

            val presenter = mWeakReference.get()
            presenter?.dismissDialog()

            DrawableUtils.showToast(this, "分享失败")
        }
    }
}
