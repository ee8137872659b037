/*
 * WebViewClient that runs a javascript: URL in the same WebView after each finished page load. The
 * call only succeeds when a JavaScript interface is registered under the name java_obj.
 */
package com.solvatia.release.modules.mine.order.track.autofind.orderwebview

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Once a page has loaded, hands its whole HTML to the java_obj bridge's showSource, where
 * OrderWebViewPresenter looks for the orders.
 */
class OrderWebViewClient : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        view.loadUrl("javascript:window.java_obj.showSource(document.documentElement.outerHTML);")
    }
}
