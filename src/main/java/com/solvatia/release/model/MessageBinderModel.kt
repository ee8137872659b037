package com.solvatia.release.model

/**
 * A row of the message tab.
 */
data class MessageBinderModel(val name: String, val avatar: String, val time: String, val content: String)
