package com.solvatia.release.model

/**
 * The two users (own uuid, then the other side's) whose conversation id is asked for.
 */
data class ConversationRequestModel(val uuids: List<String>)
