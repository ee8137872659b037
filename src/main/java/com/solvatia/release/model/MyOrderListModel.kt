/*
 * One page of orders; the JSON key next_page maps to nextPage.
 */
package com.solvatia.release.model

import com.google.gson.annotations.SerializedName

data class MyOrderListModel(@SerializedName("next_page") val nextPage: Int, val lists: List<Order>)
