package com.solvatia.release.model

import com.google.gson.annotations.SerializedName

/**
 * One page of a category's commodities; nextPage 0 means the last page.
 */
data class TBCommodityResponseModel(@SerializedName("next_page") val nextPage: Int, val products: List<CommodityModel>)
