/*
 * A flag for whether text is a Tao password, plus a product title.
 */
package com.solvatia.release.model

data class TaoPasswordModel(val isTaoPassword: Boolean, val productTitle: String)
