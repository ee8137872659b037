/*
 * Carries the order number of one order entered by hand.
 */
package com.solvatia.release.model

data class ManualRecordOrderModel(val orderSn: String)
