package com.solvatia.release.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the red packets to confirm, with the three tab counters.
 */
data class PreConfirmModel(@SerializedName("next_page") val nextPage: Int,
                           val to_open: String,
                           val no_confirmed: String,
                           val opened: String,
                           val list: List<OrderDetail>)
