package com.solvatia.release.modules.mine.order.track.autofind.orderwebview

import rx.functions.Func1
import java.util.regex.Pattern

//提取淘宝订单管理页面module ID
object ModuleIdExtractor : Func1<String, List<String>> {
    override fun call(html: String): List<String> {
        return extractModuleIds(html)
    }

    private fun extractModuleIds(html: String) =
            mutableSetOf<String>().apply {
                // group(1) is the id alone, e.g. "42" from "module 42 ". The set drops repeats in
                // first-seen order. No match gives an empty list.
                val m = Pattern.compile("module ([1-9]\\d*) ").matcher(html)
                while (m.find()){
                    add(m.group(1))
                }
            }.toList()
}
