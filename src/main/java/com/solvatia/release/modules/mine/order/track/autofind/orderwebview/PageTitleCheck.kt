/*
 * Pipeline gate that passes the HTML on unchanged only when it contains the order-management title
 * tag with a space on each side. Otherwise it throws "not_dest_page", which the presenter matches
 * by message.
 */
package com.solvatia.release.modules.mine.order.track.autofind.orderwebview

import rx.functions.Func1
import java.util.regex.Pattern

//过滤条件 : 确保页面是淘宝订单管理页面(只有淘宝订单管理页面源代码中才包含 "<title>订单管理</title>")
object PageTitleCheck : Func1<String, String> {
    override fun call(html: String): String {
        return checkTitle(html)
    }

    private fun checkTitle(html: String): String {
        val m = Pattern.compile(" <title>订单管理</title> ").matcher(html)
        if (m.find())
            return html
        else
            throw Throwable("not_dest_page")
    }


}
