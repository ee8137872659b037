/*
 * One-string model; data-class equality compares only text.
 */
package com.solvatia.release.model

data class WithdrawalModel(val text: String)
