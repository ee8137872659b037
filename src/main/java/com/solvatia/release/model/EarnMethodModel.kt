/*
 * Holds a commodity's coupons, couponInfo and redPack values for one row.
 */
package com.solvatia.release.model

data class EarnMethodModel(val coupons: String, val couponInfo: String?, val redPack: String)
