/*
 * Abstract base; each subclass writes its own JSON frame.
 */
package com.solvatia.release.model.message

/**
 * A chat row built around a stored message; toJsonString gives the frame sent over the socket.
 */
abstract class BaseMessageModel {

    /**
     * Must be assigned before the first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var realmModel: MessageRealmModel

    var isUndefinedMessage: Boolean = false

    abstract fun toJsonString(): String
}
