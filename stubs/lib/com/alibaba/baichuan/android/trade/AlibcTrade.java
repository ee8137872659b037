// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves: a plain
// stand-in with only the members the app calls.
// Trade pages open in the caller's WebView. Without a WebView nothing can be bought here, so the
// trade answers unpaid (onFailure) unless a test has set a paid result first with setNextResult.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public final class AlibcTrade {
    /** Error code of a trade that ended without payment. */
    public static final int ERR_NOT_PAID = -1;

    private static AlibcTradeResult nextResult;

    /** Test hook: the page that the last show(...) without a WebView opened. */
    public static AlibcBasePage lastPage;

    private AlibcTrade() {
    }

    /** Test hook: the result that the next show(...) without a WebView reports, once. */
    public static void setNextResult(AlibcTradeResult result) {
        nextResult = result;
    }

    /** Shows the page outside the app and reports the trade result through the callback. */
    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                           final AlibcTradeCallback callback) {
        final AlibcTradeResult result = nextResult;
        nextResult = null;
        lastPage = page;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (result != null) {
                    callback.onTradeSuccess(result);
                } else {
                    callback.onFailure(ERR_NOT_PAID, "not paid");
                }
            }
        });
        return 0;
    }

    /** Opens the page's URL in the given WebView with the given clients. */
    public static int show(Activity activity, WebView webView, WebViewClient webViewClient,
                           WebChromeClient webChromeClient, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                           AlibcTradeCallback callback) {
        if (webViewClient != null) webView.setWebViewClient(webViewClient);
        if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(page.getUrl());
        return 0;
    }
}
