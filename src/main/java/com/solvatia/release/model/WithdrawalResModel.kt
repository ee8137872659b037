/*
 * amount may be null, so readers must handle a missing value.
 */
package com.solvatia.release.model

data class WithdrawalResModel(val amount: String?)
