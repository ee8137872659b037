package com.solvatia.release.event.chat

/**
 * Asks the chat to send the stored message with this uniqueId again.
 */
class ChatResendMessageEvent(val uniqueId: String)
