/*
 * Turns each raw socket text into a MessageRealmModel for the current user's uuid and routes it by
 * type: type 9 is posted as a FloatMessageEvent on the default EventBus, and every other type goes
 * to the session manager.
 */
package com.solvatia.release.modules.mine.set.servicecenter.websocket

import android.util.Log
import com.solvatia.release.commons.manager.MessageRepository
import com.solvatia.release.commons.manager.PersonalInfoManager
import com.solvatia.release.event.chat.FloatMessageEvent
import com.solvatia.release.model.message.MessageRealmModel
import org.greenrobot.eventbus.EventBus

class RTMMessageHandler {

    fun onMessage(message: String) {
        Log.e("onMessage", "" + message)

        var messageRealmModel = MessageRealmModel.createFromJsonString(message,PersonalInfoManager.getInstance().uuid)
        if (messageRealmModel.type == 9) {
            EventBus.getDefault().post(FloatMessageEvent(messageRealmModel))
        }else{
            MessageRepository.SessionManager.getInstance().handleMessage(messageRealmModel)
        }
    }

    /**
     * Only logs the reason; a close does not trigger a reconnect.
     */
    fun onClientClose(code: Int, reason: String, remote: Boolean) {
        Log.e("onClientClose", "" + reason)
    }
}
