/*
 * Row model wrapping the carousel entries shown together as one banner.
 */
package com.solvatia.release.model

data class BannerBinderModel(val bannerData: List<CarouselModel>)
