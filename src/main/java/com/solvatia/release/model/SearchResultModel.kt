/*
 * One page of search results; JSON key next_page fills nextPage.
 */
package com.solvatia.release.model

import com.google.gson.annotations.SerializedName

data class SearchResultModel(@SerializedName("next_page") val nextPage: Int, val list: List<CommodityModel>)
