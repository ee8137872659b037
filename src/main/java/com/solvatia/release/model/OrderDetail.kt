package com.solvatia.release.model

/**
 * An order's commodity with the red packets it earns; type 1 is Taobao, any other Tmall.
 */
data class OrderDetail(val img: String,
                       val title: String,
                       val type: Int,
                       val redPacket: String,
                       val createdAt: String)
