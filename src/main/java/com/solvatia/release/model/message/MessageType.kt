/*
 * Holds the integer codes for message kinds. MinType and MaxType bound the valid range 1..9 that
 * MessageRealmModel.createFromJsonString checks incoming types against.
 */
package com.solvatia.release.model.message

class MessageType {
    companion object {
        const val TextMessage = 1
        const val ImageMessage = 2
        const val AudioMessage = 3
        const val GiftMessage = 4
        const val TemplateMessage = 5
        const val ClientMessage = 6
        const val SystemMessage = 7
        const val ToAllMessage = 8
        const val HornMessage = 9
        const val MinType = TextMessage
        const val MaxType = HornMessage
    }

}
