/*
 * Holds one page of opened red packets as parsed by Gson, plus a caller-supplied newList, and
 * turns a list entry into a binder model.
 */
package com.solvatia.release.model

import com.google.gson.annotations.SerializedName

data class OpenedRedPacketModel(@SerializedName("list") val list: List<String>,
                                @SerializedName("next_page") val nextPage: Int,
                                @SerializedName("to_open") val to_open: String,
                                @SerializedName("no_confirmed") val no_confirmed: String,
                                @SerializedName("opened") val opened: String,
                                var newList: List<Any>) {
    /**
     * Copies only the title at position; a position outside list throws IndexOutOfBoundsException.
     */
    fun createOpenedRedPacketBinderModel(position: Int): OpenedRedPacketBinderModel {
        val opendModel = OpenedRedPacketBinderModel()
        opendModel.title = this.list[position]
        return opendModel
    }
}
