/*
 * Builds the flat row list for the detail screen from one answer. CommodityPicViewBinder,
 * CommodityInfoViewBinder and SimilarCommodityTitleViewBinder are typed on three of the row
 * classes.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail

import com.solvatia.release.model.CommodityDetailModel
import com.solvatia.release.model.CommodityInfoModel
import com.solvatia.release.model.CommodityPicModel
import com.solvatia.release.model.EarnMethodModel
import com.solvatia.release.model.SimilarCommodityTitleBinderModel
import com.solvatia.release.model.network.Data

/**
 * Turns the detail answer into the rows of the detail list: pictures, info, earn methods, then the
 * similar commodities under their title.
 */
object CommodityDetailMapper {

    fun mapCommodities(responseModelData: Data<CommodityDetailModel>): List<Any> {
        val detail = responseModelData.data
        val productInfo = detail.productInfo
        val rows = ArrayList<Any>()
        rows.add(CommodityPicModel(detail.pictures))
        rows.add(CommodityInfoModel(productInfo))
        rows.add(EarnMethodModel(productInfo.coupons, productInfo.couponInfo, productInfo.redPack))
        // The title row is added only when there is at least one similar item: three similar items
        // give six rows, none give three.
        if (detail.similar.isNotEmpty()) {
            rows.add(SimilarCommodityTitleBinderModel("相似商品"))
            rows.addAll(detail.similar)
        }
        return rows
    }
}
