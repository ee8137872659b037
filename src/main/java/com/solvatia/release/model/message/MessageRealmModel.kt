/*
 * Defines the chat message record that Realm stores, plus three ways to build one. Incoming JSON
 * is parsed with Gson, which maps the snake_case keys through @SerializedName. Outgoing messages
 * get a fresh identifier and start with the status "sending". Guide messages are outgoing messages
 * attributed to "_system" that are marked as already received and delivered. The text and image
 * wrappers read these fields back when they serialize a message for sending.
 */
package com.solvatia.release.model.message

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import java.util.Date
import java.util.UUID

open class MessageRealmModel : RealmObject() {

    @SerializedName("unique_id")
    var uniqueId: String = ""

    var type: Int = MessageType.TextMessage

    var content: String = ""

    @SerializedName("conv_id")
    var convId: String = ""

    var from: String = ""

    var to: String = ""

    var ts: Date = Date()

    var isReceived: Boolean = false

    @SerializedName("file_url")
    var fileUrl: String = ""

    var status: String = ""

    companion object {
        /**
         * myUUID decides the direction of the message. For example, a type of 0 or 10 lies outside
         * 1..9, so the message becomes an empty text message. Its isReceived flag is then true
         * unless from equals myUUID.
         */
        fun createFromJsonString(jsonString: String, myUUID: String): MessageRealmModel {
            val message = Gson().fromJson(jsonString, MessageRealmModel::class.java)

            // Unknown message types fall back to an empty text message
            if (message.type < MessageType.MinType || message.type > MessageType.MaxType) {
                message.type = MessageType.TextMessage
                message.content = ""
            }

            // Any message not sent by this user counts as received
            message.isReceived = myUUID != message.from

            return message
        }

        /**
         * Every call creates a new random UUID as uniqueId, so calling it twice for the same
         * content gives two distinct messages. The status stays "sending" until something else
         * changes it.
         */
        fun createSentMessage(type: Int, content: String, conversationId: String, from: String, fileUrl: String = ""): MessageRealmModel {
            val model = MessageRealmModel()
            model.uniqueId = UUID.randomUUID().toString()
            model.type = type
            model.content = content
            model.convId = conversationId
            model.isReceived = false
            model.status = "sending"
            model.ts = Date()
            model.from = from
            model.fileUrl = fileUrl
            return model
        }


        /**
         * Builds through createSentMessage, then overrides isReceived to true and status to
         * "success". The result always has the text type and the sender "_system".
         */
        fun createGuideMessage(content: String, conversationId: String, fileUrl: String = ""): MessageRealmModel {
            val model = createSentMessage(MessageType.TextMessage, content, conversationId, "_system", fileUrl)
            model.isReceived = true
            model.status = "success"
            return model
        }
    }

}
