package com.solvatia.release.model

/**
 * The head of the buy-and-earn feed: banner and categories.
 */
data class TBTopDataModel(val carousel: List<CarouselModel>, val categories: List<Category>)
