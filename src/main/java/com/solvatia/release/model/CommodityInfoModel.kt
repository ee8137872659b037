package com.solvatia.release.model

/**
 * The info row of the commodity detail (title, prices, sales, coupon, buy button).
 */
data class CommodityInfoModel(val productInfo: CommodityModel)
