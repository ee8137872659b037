/*
 * Holds the money amount as a string, not a number.
 */
package com.solvatia.release.model

data class RedPacketResultModel(val money: String)
