/*
 * Row model holding the image URL of one advertisement.
 */
package com.solvatia.release.model

data class AdvertiseBinderModel(val imgUrl: String)
