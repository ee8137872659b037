/*
 * Takes the link string straight out of the share answer's envelope, unchanged.
 */
package com.solvatia.release.modules.buyandearn.commoditydetail

import com.solvatia.release.model.network.Data

/**
 * The share answer holds the link that the poster's QR code carries.
 */
object ShareCommodityMapper {

    fun buildCommodityShareInfo(responseModelData: Data<String>): String = responseModelData.data
}
