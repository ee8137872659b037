/*
 * Bundles a commodity's detail answer. buildCommodityShareModel copies the share fields from
 * productInfo into a new share model and leaves its bitmap unset.
 */
package com.solvatia.release.model

/**
 * Answer of the commodity detail: the commodity, its pictures and similar commodities.
 */
data class CommodityDetailModel(val productInfo: CommodityModel,
                                val pictures: List<String>,
                                val similar: List<CommodityModel>) {

    fun buildCommodityShareModel(): CommodityShareModel =
            CommodityShareModel(productInfo.numIid, productInfo.pictUrl, productInfo.title, productInfo.itemType,
                    productInfo.zkFinalPrice, productInfo.price, productInfo.coupons)
}
