package com.solvatia.release.model

/**
 * One banner picture of the buy-and-earn feed and the commodity it opens.
 */
data class CarouselModel(val imgUrl: String, val numIid: String)
