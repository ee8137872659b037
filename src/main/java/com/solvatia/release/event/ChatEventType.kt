package com.solvatia.release.event

/**
 * The kinds of ChatInputBarTextEvent that the chat input bar posts.
 */
object ChatEventType {
    /** The user is typing. */
    const val inputtingType = 0

    /** The user pressed send. */
    const val sendType = 1
}
