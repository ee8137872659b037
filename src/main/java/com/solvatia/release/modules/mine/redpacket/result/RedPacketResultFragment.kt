/*
 * Shows the screen you see after a red packet is opened, with result and share rows in a list, and
 * lets the user share through WeChat or QQ. The type id given to newInstance picks the first
 * request in initData: ids 1, 2 and 3 ask the presenter for the opened packet's amount, and any
 * other value is used as the amount itself. getOpenRedPacketTypeSuccess then posts update events
 * and asks for share content. That content's code, title, detail and image URL are kept in fields
 * for later share taps. The presenter is injected through Dagger, attached in attachView and
 * detached in onDestroyView, and QQ share results come back through onActivityResult to the
 * presenter's listener.
 */
package com.solvatia.release.modules.mine.redpacket.result

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.orhanobut.logger.Logger
import com.solvatia.release.R
import com.solvatia.release.base.fragment.BaseBackListFragment
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.event.UpdatePersonalInfoEvent
import com.solvatia.release.event.UpdateRedPacketEvent
import com.solvatia.release.model.RedPacketResultModel
import com.solvatia.release.model.RedPacketResultShareModel
import com.solvatia.release.model.ShareRedPacketModel
import com.solvatia.release.modules.common.decoration.SpaceItemDecoration
import com.solvatia.release.modules.mine.redpacket.viewbinder.RedPacketResultViewBinder
import com.solvatia.release.modules.mine.redpacket.viewbinder.RedPacketShareViewBinder
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.ext.DrawableUtils
import com.solvatia.release.widget.pulltorefresh.BaseMultiTypeAdapter
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

class RedPacketResultFragment : BaseBackListFragment(), RedPacketResultContract.View {

    @Inject
    lateinit var redPacketResultPresenter: RedPacketResultPresenter
    private lateinit var adapter: BaseMultiTypeAdapter
    /**
     * Share fields are set only in onGetShareRedPacketSuccess and read by shareToPlatform.
     */
    private var code: String? = null
    private var title: String? = null
    private var detail: String? = null
    private var imgUrl: String? = null
    /**
     * The raw argument from newInstance, either 1, 2, 3 or an amount string.
     */
    private var typeId: String? = null
    private var money: String? = null
    var mTencent: Tencent? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The QQ SDK handle is created each time the fragment is created, and shareToPlatform uses
        // it to check whether QQ is installed.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", _mActivity)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        hideToolBarBottomLine()
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // It starts at -1, so the first scroll near the top counts as a change. For example,
            // moving from 0 to 1 recolors the status bar, 1 to 2 does not because 2 is past the
            // top, and 2 back to 1 does not because the last position was 2.
            private var lastPosition = -1

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val position = mPullRecycler.getFirstVisibleItemPosition() //取得recyclerView第一项的位置
                //位置与上次不同且都在顶部附近时，更新状态栏颜色
                if (position != lastPosition) {
                    if (position <= 1 && lastPosition <= 1) {
                        setStatusBarColor()
                    }
                }
                lastPosition = position
            }

        })
        mToolbar.navigationIcon = DrawableUtils.getDrawable(rootView, R.drawable.ic_red_packet_back)
        setTitle("红包已开启")
        // Refresh is off because the screen loads once from initData, which is why onRefresh does
        // nothing.
        mPullRecycler.enablePullToRefresh(false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        typeId = arguments!!.getString(typeIdKey)
        // Ids 1, 2 and 3 all make the same presenter call; the amount arrives later in
        // getOpenRedPacketTypeSuccess.
        if (typeId == "1") {
            redPacketResultPresenter.getOpenRedPacketType(typeId!!)
        } else if (typeId == "2") {
            redPacketResultPresenter.getOpenRedPacketType(typeId!!)
        } else if (typeId == "3") {
            redPacketResultPresenter.getOpenRedPacketType(typeId!!)
        } else {
            // Any other id is taken as the amount itself, so for example "8.88" becomes money and
            // goes straight to getSuccessRedPacketData.
            this.money = typeId
            redPacketResultPresenter.getSuccessRedPacketData(money!!)
        }
    }

    override fun setStatusBarColor() {
        setStatusBarColor(R.color.color_237_105_105, false)
    }

    /**
     * The API is made on first read and cached in the backing field, so later reads reuse the same
     * object.
     */
    private var mWxApi: IWXAPI? = null
        get() {
            if (field == null) {
                field = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID")
            }
            return field
        }

    override fun setUpAdapter(): BaseMultiTypeAdapter {
        adapter = BaseMultiTypeAdapter(mList)
        adapter.register(RedPacketResultModel::class.java, RedPacketResultViewBinder())
        val viewBinder = RedPacketShareViewBinder()
        // A tap on a share row passes its index to shareToPlatform.
        viewBinder.onShareClickListener = {
            shareToPlatform(it)
        }
        adapter.register(RedPacketResultShareModel::class.java, viewBinder)
        return adapter
    }

    /**
     * 0 微信好友的微信分享
     * 1 朋友圈分享
     * 2 qq空间分享
     * 3 qq好友分享
     */
    private fun shareToPlatform(position: Int) {
        when (position) {
            0 -> {
                // Each branch checks for the client app first and shows a toast instead of sharing
                // when it is missing. Cases 0 and 1 differ only in the boolean passed to
                // shareToWeChat.
                if (mWxApi!!.isWXAppInstalled) {
                    // This relies on onGetShareRedPacketSuccess having already filled the share
                    // fields.
                    redPacketResultPresenter.shareToWeChat(code!!, title!!, detail!!, imgUrl!!, true)
                } else {
                    DrawableUtils.showToast(_mActivity, "您没有安装微信。")
                }
            }
            1 -> {
                if (mWxApi!!.isWXAppInstalled) {
                    redPacketResultPresenter.shareToWeChat(code!!, title!!, detail!!, imgUrl!!, false)
                } else {
                    DrawableUtils.showToast(_mActivity, "您没有安装微信。")
                }
            }
            2 -> {
                if (mTencent!!.isQQInstalled(_mActivity)) {
                    redPacketResultPresenter.shareToQzone(code!!, title!!, detail!!, imgUrl!!, true)
                } else {
                    DrawableUtils.showToast(_mActivity, "您没有安装手机QQ。")
                }
            }
            3 -> {
                if (mTencent!!.isQQInstalled(_mActivity)) {
                    redPacketResultPresenter.shareToQQ(code!!, title!!, detail!!, imgUrl!!)
                } else {
                    DrawableUtils.showToast(_mActivity, "您没有安装手机QQ。")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("$TAG-->onActivityResult $requestCode resultCode=$resultCode")
        // The QQ SDK hands the share outcome to the presenter's listener, for every request code.
        Tencent.onActivityResultData(requestCode, resultCode, data, redPacketResultPresenter.mQQShareListener)
        when (requestCode) {
            10100
            -> if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, redPacketResultPresenter.mQQShareListener)
            }
        }
    }

    /**
     * The spacing is 1sp, converted to pixels for the current device.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration =
            SpaceItemDecoration(AppUtil.getInstance().sp2px(_mActivity, 1F), false)

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent
                .builder()
                .appComponent(appComponent)
                .build()
                .injectRedPacketResultFragment(this)
    }

    override fun attachView() {
        redPacketResultPresenter.attachView(this)
    }

    override fun onDestroyView() {
        // The presenter is detached before the base teardown so it stops calling back into a view
        // that is going away.
        redPacketResultPresenter.detachView()
        super.onDestroyView()
    }

    override fun onGetRedPacketResultSuccess(list: MutableList<Any?>) {
        // The list is replaced rather than added to, so a repeated result does not duplicate rows.
        mList.clear()
        mList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onGetShareRedPacketSuccess(shareRedPacketModel: ShareRedPacketModel) {
        code = shareRedPacketModel.code
        title = shareRedPacketModel.title
        detail = shareRedPacketModel.detail
        imgUrl = shareRedPacketModel.imgUrl
    }

    override fun getOpenRedPacketTypeSuccess(money: String?) {
        // A null or empty amount ends the flow here: no events are posted and no share content is
        // requested.
        if (!money.isNullOrEmpty()) {
            this.money = money
            // The update events are posted only when typeId is 1, 2 or 3.
            if (typeId == "1" || typeId == "2" || typeId == "3") {
                EventBus.getDefault().post(UpdateRedPacketEvent(1))
                EventBus.getDefault().post(UpdateRedPacketEvent(3))
                EventBus.getDefault().post(UpdatePersonalInfoEvent(6))
            }
            // This fetches share content; the result arrives in onGetShareRedPacketSuccess.
            redPacketResultPresenter.getShareRedPacket(this.money!!)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_red_packet_result

    override fun showError() {
        // On error the list is emptied and shown blank, and refresh stays off.
        mList.clear()
        adapter.notifyDataSetChanged()
        mPullRecycler.enablePullToRefresh(false)
    }

    override fun complete() {
        mPullRecycler.onRefreshCompleted()
    }

    override fun onRefresh(action: Int) {
    }

    companion object {
        private  const val TAG = "RedPacketResultFragment"
        /**
         * The bundle key is TAG followed by "type_id". newInstance writes it and initData reads
         * it.
         */
        private val typeIdKey = "${TAG}type_id"

        /**
         * typeId may be null; it is stored unchanged under typeIdKey.
         */
        fun newInstance(typeId: String?): RedPacketResultFragment {
            val bundle = Bundle()
            bundle.putString(typeIdKey, typeId)
            val fragment = RedPacketResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
