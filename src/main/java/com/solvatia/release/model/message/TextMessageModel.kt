/*
 * Serializes a stored message for sending as text. The Gson JSON object has unique_id, conv_id and
 * content, and its type is always TextMessage, whatever the stored type is.
 */
package com.solvatia.release.model.message

import com.google.gson.Gson
import java.util.HashMap

class TextMessageModel(realmModel: MessageRealmModel) : BaseMessageModel() {

    init {
        this.realmModel = realmModel
    }

    override fun toJsonString(): String {
        val map = HashMap<String, Any>()
        map["unique_id"] = this.realmModel.uniqueId
        map["type"] = MessageType.TextMessage
        map["content"] = this.realmModel.content
        map["conv_id"] = this.realmModel.convId
        return Gson().toJson(map)
    }

}
