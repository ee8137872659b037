package com.solvatia.release.model

/**
 * What a red-packet result is shared with: code is the link.
 */
data class ShareRedPacketModel(val code: String, val title: String, val detail: String, val imgUrl: String)
