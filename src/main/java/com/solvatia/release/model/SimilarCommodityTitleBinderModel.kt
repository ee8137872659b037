/*
 * Title text of the similar-commodities row that CommodityDetailMapper adds.
 */
package com.solvatia.release.model

data class SimilarCommodityTitleBinderModel(val title: String)
