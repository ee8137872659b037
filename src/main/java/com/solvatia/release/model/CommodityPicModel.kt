package com.solvatia.release.model

/**
 * The picture row of the commodity detail.
 */
data class CommodityPicModel(val urls: List<String>)
