package com.solvatia.release.model.message

import com.google.gson.Gson
import java.util.HashMap

/**
 * Wraps a stored message for sending as an image. The JSON uses the key "file_url", the
 * name declared on MessageRealmModel.
 */
class ImageMessageModel(realmModel: MessageRealmModel) : BaseMessageModel() {

    init {
        this.realmModel = realmModel
    }

    override fun toJsonString(): String {
        val map = HashMap<String, Any>()
        map["unique_id"] = this.realmModel.uniqueId
        // Type and content are fixed here, so the JSON never carries realmModel.type or
        // realmModel.content.
        map["type"] = MessageType.ImageMessage
        map["content"] = "[图片]"
        map["conv_id"] = this.realmModel.convId
        map["file_url"] = this.realmModel.fileUrl
        return Gson().toJson(map)
    }
}
