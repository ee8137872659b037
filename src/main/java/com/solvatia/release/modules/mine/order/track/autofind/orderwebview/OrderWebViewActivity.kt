/*
 * Shows the user's order list from the Baichuan trade SDK inside an embedded WebView and passes
 * page HTML to a presenter that records orders. Dagger injects the presenter in
 * setUpActivityComponent, which then attaches this activity as its view. initData configures the
 * WebView and its clients, then hands them all to AlibcTrade.show, which loads the H5 orders page.
 * HTML reaches the presenter through the "java_obj" JavaScript bridge, while progress and title
 * events drive the progress bar and the animated title. The back key and the toolbar arrow both
 * step back through web history before closing.
 */
package com.solvatia.release.modules.mine.order.track.autofind.orderwebview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.daimajia.numberprogressbar.NumberProgressBar
import com.orhanobut.logger.Logger
import com.solvatia.release.R
import com.solvatia.release.base.activity.ToolbarActivity
import com.solvatia.release.component.AppComponent
import com.solvatia.release.component.DaggerAppComponent
import com.solvatia.release.utils.AppUtil
import com.solvatia.release.utils.DensityUtil
import javax.inject.Inject
import kotterknife.bindView

class OrderWebViewActivity : ToolbarActivity(), OrderWebViewContract.View {


    companion object {
        /**
         * 启动Activity
         */
        fun startMe(context: Context) {
            val starter = Intent(context, OrderWebViewActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun complete() {
    }

    /**
     * Any error reported by the presenter closes the order screen rather than showing a message.
     */
    override fun showError() {
        finish()
    }

    @Inject
    lateinit var mOrderWebViewPresenter: OrderWebViewPresenter

    override fun setUpActivityComponent(appComponent: AppComponent) {
        DaggerAppComponent //如找不到该类,请编译一下项目
                .builder() //获取DaggerAppComponent建造者
                .appComponent(appComponent)
                .build() //调用Build方法构建一个实例
                .injectOrderWebViewActivity(this)
        // Attaching right after injection gives the presenter its view before initData loads the
        // page and before the bridge can call autoRecordOrder.
        mOrderWebViewPresenter.attachView(this)
    }


    override fun onDestroy() {
        // Reading an unassigned lateinit property throws, so detachView runs only if injection
        // actually happened.
        if (::mOrderWebViewPresenter.isInitialized) {
            mOrderWebViewPresenter.detachView()
        }
        super.onDestroy()
        // Removing the child views and then destroying the WebView releases its resources when the
        // activity ends; the view must not be used after this.
        wvOrder.removeAllViews()
        wvOrder.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Pausing the WebView with the activity stops its timers and media while the screen is
        // hidden, and onResume restarts them.
        wvOrder.onPause()
    }

    override fun onResume() {
        super.onResume()
        wvOrder.onResume()
    }

    override fun setStatusBarColor() {
        changeStatusBarColor(R.color.white, true)
    }


    override fun initView() {

        // This runs before super.initView so that the base class's view setup already sees the
        // adjusted density.
        DensityUtil.setCustomDensity(this, 375f)

        super.initView()

        // The factory builds each TextView the switcher alternates between, and every setText
        // fades the new title in over the old one.
        textSwitcherTitle.setFactory {
            val titleTextView = TextView(this@OrderWebViewActivity)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            titleTextView.layoutParams = params
            titleTextView.setSingleLine(true)
            titleTextView.textSize = 18f
            titleTextView.gravity = Gravity.CENTER
            titleTextView.setTextColor(AppUtil.getInstance().getColor(R.color.color_3_3_3))

            titleTextView.ellipsize = TextUtils.TruncateAt.MARQUEE
            // Marquee scrolling runs only on a selected TextView, so selection is set after a
            // delay to start long titles scrolling.
            titleTextView.postDelayed({ titleTextView.isSelected = true }, 1738)
            titleTextView
        }

        textSwitcherTitle.setInAnimation(this@OrderWebViewActivity, android.R.anim.fade_in)
        textSwitcherTitle.setOutAnimation(this@OrderWebViewActivity, android.R.anim.fade_out)

        // Assigning title goes through the overridden setTitle, so this initial text also appears
        // in the switcher.
        title = "我的订单"

    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)


        // The action bar's own title is hidden so that only the switcher shows a title, and the up
        // arrow is handled in onOptionsItemSelected.
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        // The settings and the JS bridge must be in place before AlibcTrade.show starts loading,
        // because the page loads into this same WebView.
        initWebView()
        val wvClient = initWebViewClient()
        val chromeClient = ChromeClient()

        wvOrder.webChromeClient = chromeClient
        wvOrder.webViewClient = wvClient

        // 获取所有订单
        val orderPage = AlibcMyOrdersPage(0, true)

        // 通过百川 SDK 以 H5 方式打开订单页
        AlibcTrade.show(this@OrderWebViewActivity, wvOrder, wvClient, chromeClient, orderPage, AlibcShowParams(OpenType.H5, false), null, null, object : AlibcTradeCallback {
            override fun onTradeSuccess(alibcTradeResult: AlibcTradeResult?) {}

            override fun onFailure(code: Int, msg: String?) {}
        })
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // This runs for the initial title and for every page title that ChromeClient reports,
        // animating each change.
        textSwitcherTitle.setText(title)
    }

    private fun initWebViewClient(): WebViewClient = OrderWebViewClient()

    private fun initWebView() {
        wvOrder.settings.javaScriptEnabled = true
        // InJavaScriptLocalObj is exposed to page scripts as window.java_obj, and only its
        // @JavascriptInterface methods can be called.
        wvOrder.addJavascriptInterface(InJavaScriptLocalObj(), "java_obj")
        // 设置可以支持缩放
        wvOrder.settings.setSupportZoom(true)
        // 设置出现缩放工具
        wvOrder.settings.builtInZoomControls = true
        // 启用 DOM 存储
        wvOrder.settings.domStorageEnabled = true

        wvOrder.requestFocus()
        // 这会让整个页面缩放至全屏
        wvOrder.settings.useWideViewPort = true
        wvOrder.settings.loadWithOverviewMode = true
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 返回键：网页可后退则后退，否则关闭页面
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvOrder.canGoBack()) { // 访问历史记录
                wvOrder.goBack()
            } else {
                finish()
            }
            // Returning true consumes the key, so the default back handling does not also close
            // the activity.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This follows the same rule as onKeyDown, so the toolbar arrow and the hardware back key
        // behave alike.
        return if (item.itemId == android.R.id.home) {
            if (wvOrder.canGoBack()) { // 访问历史记录
                wvOrder.goBack()
            } else {
                finish()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }


    /**
     * Calls from page JavaScript arrive on a WebView background thread, not on the main thread.
     */
    inner class InJavaScriptLocalObj {
        // 通过JS获得HTML
        @JavascriptInterface
        fun showSource(html: String) {
            Logger.d("====>" + "html=showSource" + html)
            // The raw page HTML is passed to the presenter unchanged, and the presenter decides
            // what to record.
            mOrderWebViewPresenter.autoRecordOrder(html)
        }
    }


    private val textSwitcherTitle by bindView<TextSwitcher>(R.id.textSwitcher_title)

    override fun canBack(): Boolean = true

    private inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            mProgressbar.progress = newProgress
            // For example, 40 shows the bar at 40 while 100 hides it. INVISIBLE rather than GONE
            // keeps the bar's space, so the layout does not shift.
            mProgressbar.visibility = if (newProgress == 100) View.INVISIBLE else View.VISIBLE
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            setTitle(title)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_web_view
    }


    /**
     * bindView resolves each view on first access, so these fields work only after the layout from
     * getLayoutId has been set.
     */
    private val mProgressbar by bindView<NumberProgressBar>(R.id.web_progressbar)
    private val wvOrder by bindView<WebView>(R.id.wv_order)

}
