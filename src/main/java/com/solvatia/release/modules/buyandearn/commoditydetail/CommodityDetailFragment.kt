/*
 * Shows one commodity's details as a pull-to-refresh list of mixed item types and runs its share
 * and buy buttons. Each refresh asks the presenter for the details, using the parcelable request
 * model from the arguments. The presenter answers through onGetCommodityDetailSuccess,
 * prepareShareData and switchBottomButton, and that last call reveals the buttons and stores the
 * click URL. Buying checks the Alibc login first: it opens the login dialog when needed, then the
 * trade page, and a pay result goes back to the presenter to create an order. A request type of
 * share or buy fires the matching click once, after the buttons appear.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcBasePage
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.alibaba.baichuan.trade.biz.context.AlibcResultType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.orhanobut.logger.Logger
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackListFragment
import com.solvatia.release.commons.image.GalleryActivity
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.model.CommodityDetailRequestModel
import com.solvatia.release.model.CommodityInfoModel
import com.solvatia.release.model.CommodityModel
import com.solvatia.release.model.CommodityPicModel
import com.solvatia.release.model.CommodityShareModel
import com.solvatia.release.model.EarnMethodModel
import com.solvatia.release.model.SimilarCommodityTitleBinderModel
import com.solvatia.release.modules.buyandearn.commoditydetail.viewbinder.CommodityInfoViewBinder
import com.solvatia.release.modules.buyandearn.commoditydetail.viewbinder.CommodityPicViewBinder
import com.solvatia.release.modules.buyandearn.commoditydetail.viewbinder.EarnMethodViewBinder
import com.solvatia.release.modules.buyandearn.commoditydetail.viewbinder.SimilarCommodityTitleViewBinder
import com.solvatia.release.modules.buyandearn.taobao.viewbinder.CommodityViewBinder
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.tencent.tauth.Tencent
import kotterknife.bindView
import java.lang.ref.WeakReference
import javax.inject.Inject

class CommodityDetailFragment : BaseBackListFragment(), View.OnClickListener, CommodityDetailContract.View {

    private lateinit var mAdapter: BaseMultiTypeAdapter
    private lateinit var mRequestModel: CommodityDetailRequestModel
    /**
     * Set by switchBottomButton; while it is null, jumpToTaoBaoPage opens the detail page by item
     * id instead.
     */
    private var mClickUrl: String? = null
    /**
     * Stays null until prepareShareData runs, and shareCommodity refuses to share while it is
     * null.
     */
    private var mShareModel: CommodityShareModel? = null
    private var mTaokeParams: AlibcTaokeParams? = null
    private var mAlibcShowParams: AlibcShowParams? = null

    private val ibBack: ImageButton by bindView(R.id.ib_back)

    private val btShare: Button by bindView(R.id.bt_share)

    private val btBuy: Button by bindView(R.id.bt_buy)

    /**
     * Filled by the Dagger setter during setupActivityComponent; being lateinit, any read before
     * that injection throws.
     */
    lateinit var mCommodityDetailPresenter: CommodityDetailPresenter
        @Inject set

    override fun getLayoutId(): Int = R.layout.fragment_commodity_detail

    override fun attachView() {
        mCommodityDetailPresenter.attachView(this)
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .appComponent(appComponent)
                .build()
                .injectCommodityDetailFragment(this)
    }

    override fun onDestroyView() {
        // Ends the link made in attachView before the view is torn down.
        mCommodityDetailPresenter.detachView()
        super.onDestroyView()
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        ibBack.setOnClickListener(this)
    }

    override fun initToolBar() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The !! throws if the fragment was created without newInstance, because only newInstance
        // stores the model under REQUEST_PARAMETER.
        mRequestModel = arguments!!.getParcelable(REQUEST_PARAMETER)

        initAlibcParams()

    }


    private fun initAlibcParams() {
        // Built once here and reused by every AlibcTrade.show call in jumpToTaoBaoPage.
        mTaokeParams = AlibcTaokeParams().setPid("YOUR_TAOKE_PID")
        mAlibcShowParams = AlibcShowParams(OpenType.H5, false)
    }


    override fun complete() {
        mPullRecycler.onRefreshCompleted()
    }

    override fun setStatusBarColor() {
    }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        // Shares mList with the base list, so onGetCommodityDetailSuccess can replace its items
        // and redraw through this adapter.
        mAdapter = BaseMultiTypeAdapter(mList)

        // Each register call ties one model class in mList to the binder that draws it; picture
        // taps open the gallery at the tapped position.
        mAdapter.register(CommodityPicModel::class.java, CommodityPicViewBinder().apply {
            setOnPicClickListener { position, urls ->
                GalleryActivity.startMe(_mActivity, urls, position)
            }
        })
        mAdapter.register(CommodityInfoModel::class.java, CommodityInfoViewBinder().apply {
            // The buy button inside the list takes the same path as the bottom button, so both get
            // the login check.
            setOnBuyClickListener {
                onClick(btBuy)
            }
        })
        mAdapter.register(EarnMethodModel::class.java, EarnMethodViewBinder())
        mAdapter.register(SimilarCommodityTitleBinderModel::class.java, SimilarCommodityTitleViewBinder())
        mAdapter.register(CommodityModel::class.java, CommodityViewBinder())

        return mAdapter
    }

    override fun onRefresh(action: Int) {
        // The action value is ignored; every refresh reloads the whole detail.
        mCommodityDetailPresenter.getCommodityDetail(mRequestModel)
    }

    override fun onClick(v: View?) {
        when (v) {
            ibBack -> {
                pop()
                _mActivity.onBackPressed()
            }

            btShare -> {
                shareCommodity()
            }

            btBuy -> {
                val alibcLogin = AlibcLogin.getInstance()
                // A logged-in user goes straight to the trade page; otherwise MyAlibcLoginCallback
                // opens it after a successful login.
                if (alibcLogin.isLogin)
                    jumpToTaoBaoPage()
                else
                    toLoginAlibc()
            }

        }
    }

    private fun toLoginAlibc() {
        AlibcLogin.getInstance().showLogin(MyAlibcLoginCallback(this))
    }


    private fun shareCommodity() {
        // Share data only arrives after a successful detail load, so before that the user sees a
        // toast asking them to refresh.
        if (mShareModel == null) {
            DrawableUtils.showToast(_mActivity, "分享失败，请刷新重试~")
            return
        }

        mCommodityDetailPresenter.shareCommodity(_mActivity, this, mShareModel!!)
    }


    private fun jumpToTaoBaoPage() {
        // 打开页面
        val page: AlibcBasePage = if (mClickUrl == null)
            AlibcDetailPage(mRequestModel.numIid)
        else
            AlibcPage(mClickUrl)

        // The trade outcome comes back through MyAlibcTradeCallback.
        AlibcTrade.show(_mActivity, page, mAlibcShowParams, mTaokeParams, null,
                MyAlibcTradeCallback(this))
    }


    override fun prepareShareData(commodityShareModel: CommodityShareModel) {
        mShareModel = commodityShareModel
    }

    /**
     * Called by the presenter once the details are loaded. Click listeners are attached only here,
     * so the buttons respond only after a load. Example: coupons "1" gives the coupon-purchase
     * label, and any other value gives the direct-purchase label.
     */
    override fun switchBottomButton(show: Boolean, coupons: String, url: String?) {
        btShare.visibility = View.VISIBLE
        btBuy.visibility = View.VISIBLE
        mClickUrl = url

        if (coupons == "1") {
            btBuy.text = "领券购买"
        } else {
            btBuy.text = "直接购买"
        }

        btShare.setOnClickListener(this)
        btBuy.setOnClickListener(this)

        // Runs after mClickUrl and the listeners are set, so an automatic buy opens the right
        // page.
        filterType()
    }

    /**
     * 过滤点击类型
     *
     */
    private fun filterType() {

        // TYPE_SHARE triggers one share and TYPE_BUY one buy; TYPE_NORMAL or any other value
        // triggers nothing.
        when (mRequestModel.type) {
            TYPE_SHARE -> {
                onClick(btShare)
            }

            TYPE_BUY -> {
                onClick(btBuy)
            }
        }

        // The reset stops a later refresh, which calls switchBottomButton again, from repeating
        // the automatic click.
        mRequestModel.type = TYPE_NORMAL


    }

    override fun onGetCommodityDetailSuccess(model: MutableList<Any?>) {
        // Clearing first makes each load replace the list rather than add to it.
        mList.clear()
        mList.addAll(model)
        mAdapter.notifyDataSetChanged()
    }

    override fun showError() {
        mPullRecycler.showError()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("CommodityDetailFragment-->onActivityResult $requestCode resultCode=$resultCode")
        // Every result is handed to the Tencent SDK with the presenter's share listener. The
        // second call below runs only for request code 10100 with one of the three listed result
        // codes.
        Tencent.onActivityResultData(requestCode, resultCode, data, mCommodityDetailPresenter.mQQShareListener)

        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, mCommodityDetailPresenter.mQQShareListener)
        }
    }


    companion object {
        private const val TAG = "CommodityDetailFragment"
        /**
         * Each key ends with TAG; for example, TYPE_SHARE becomes
         * "type_shareCommodityDetailFragment".
         */
        private const val REQUEST_PARAMETER = "request_paramter$TAG"
        const val TYPE_SHARE = "type_share$TAG"
        const val TYPE_BUY = "type_buy$TAG"
        const val TYPE_NORMAL = "type_normal$TAG"

        /**
         * This is the only place that stores the request model that initData reads back.
         */
        fun newInstance(requestModel: CommodityDetailRequestModel): CommodityDetailFragment {
            val args = Bundle()
            args.putParcelable(REQUEST_PARAMETER, requestModel)
            val fragment = CommodityDetailFragment()
            fragment.arguments = args
            return fragment
        }

    }


    /**
     * Holds the fragment weakly, so the SDK callback does not keep it alive; if the fragment is
     * already collected, the paid orders are not forwarded.
     */
    private class MyAlibcTradeCallback(commodityDetailFragment: CommodityDetailFragment) : AlibcTradeCallback {
        private val mWeakReference: WeakReference<CommodityDetailFragment> = WeakReference(commodityDetailFragment)

        /**
         * Only TYPEPAY results pass their paid orders to createOrder; other result types are
         * ignored.
         */
        override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
            // 交易成功回调
            if (tradeResult.resultType == AlibcResultType.TYPEPAY) {
                // 支付成功

                Logger.d("AlibcTrade,支付成功,成功订单号为" + tradeResult.payResult.paySuccessOrders)

                val fragment = mWeakReference.get()
                fragment?.run {
                    val paySuccessOrders = tradeResult.payResult.paySuccessOrders
                    fragment.mCommodityDetailPresenter.createOrder(paySuccessOrders)
                }
            }
        }

        /**
         * A failure is only logged, and the fragment's state stays unchanged.
         */
        override fun onFailure(errCode: Int, errMsg: String?) {
            // 失败回调
            Logger.d("AlibcTrade,电商SDK出错,错误码=$errCode / 错误消息=$errMsg")
        }
    }


    /**
     * After a successful login, it opens the trade page if the fragment can still be reached.
     */
    private class MyAlibcLoginCallback(commodityDetailFragment: CommodityDetailFragment) : AlibcLoginCallback {
        private val mWeakReference: WeakReference<CommodityDetailFragment> = WeakReference(commodityDetailFragment)


        override fun onSuccess(errCode: Int) {
            DrawableUtils.showToast(this, "淘宝授权成功")
            val commodityDetailFragment = mWeakReference.get()
            commodityDetailFragment?.run {
                commodityDetailFragment.jumpToTaoBaoPage()
            }
        }

        /**
         * A failure only shows a toast, so the user has to tap buy again to retry.
         */
        override fun onFailure(errCode: Int, errMsg: String?) {
            DrawableUtils.showToast(this, "淘宝授权失败")
        }
    }
}
