package com.solvatia.release.model

/**
 * The profile's top pager: the account balance page (balance, toOpen, openTime) and the red
 * packet page (packet, no_confirmed, toOpen, opened).
 */
data class TopViewPagerBinderModel(val balance: String,
                                   val toOpen: String?,
                                   val openTime: String,
                                   val packet: String,
                                   val no_confirmed: String,
                                   val opened: String)
