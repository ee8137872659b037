package com.solvatia.release.model

/**
 * One of my orders. status: "1" confirmed, "0" to confirm, "-1" expired; type 1 is Taobao.
 */
data class Order(val orderSn: String,
                 val status: String,
                 val title: String,
                 val img: String,
                 val type: Int,
                 val price: String,
                 val redPacket: String,
                 val createdAt: String)
