package com.solvatia.release.model

/**
 * The profit row of the today tab (yuan).
 */
data class TodayProfitBinderModel(val this_period: String,
                                  val last_period: String,
                                  val total: String,
                                  val balance: String)
