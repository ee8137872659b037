package com.solvatia.release.event.chat

import com.solvatia.release.model.message.MessageRealmModel

/**
 * A type-9 broadcast from the chat socket, shown by MainActivity's floating message view.
 */
class FloatMessageEvent(val messageRealmModel: MessageRealmModel)
