package com.solvatia.release.model

/**
 * A Taobao/Tmall commodity of the feed, search and detail. itemType "1" is Taobao, any other
 * Tmall; coupons "1" means the commodity has a coupon worth couponInfo yuan.
 */
data class CommodityModel(val numIid: String,
                          val title: String,
                          val pictUrl: String,
                          val itemType: String,
                          val volume: String,
                          val redPack: String,
                          val popMessage: String?,
                          val coupons: String,
                          val couponInfo: String?,
                          val couponClickUrl: String?,
                          val commissionRate: String?,
                          val price: String,
                          val zkFinalPrice: String)
