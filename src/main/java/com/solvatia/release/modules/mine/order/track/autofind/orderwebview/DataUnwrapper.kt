/*
 * Rx map step that unwraps the response model and passes only its data string to the next
 * operator.
 */
package com.solvatia.release.modules.mine.order.track.autofind.orderwebview

import com.solvatia.release.model.network.Data
import rx.functions.Func1

//把返回的api模型转成string
object DataUnwrapper : Func1<Data<String>, String> {
    override fun call(t: Data<String>): String {
        return extractData(t)
    }

    private fun extractData(it: Data<String>) = it.data

}
