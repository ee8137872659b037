/*
 * Holds a single card number as a string.
 */
package com.solvatia.release.model

data class BankNumModel(val cardNo: String)
