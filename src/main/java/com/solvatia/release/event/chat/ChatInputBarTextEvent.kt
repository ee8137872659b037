package com.solvatia.release.event.chat

/**
 * Posted by the chat input bar (widget.chat.ChatEditView): type is a ChatEventType, tag the bar's
 * view tag, text what was typed or sent.
 */
class ChatInputBarTextEvent(val type: Int, val tag: Any?, val text: String)
