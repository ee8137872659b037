/*
 * Keeps one SessionManager per process, holding a default Realm for chat messages. getInstance
 * creates it on the first call behind a class lock. release closes the Realm and clears the
 * instance, so the next getInstance opens a fresh Realm.
 */
package com.solvatia.release.commons.manager

import android.os.Handler
import android.os.Looper
import com.solvatia.release.model.message.MessageRealmModel
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

/**
 * The chat's message store.
 */
class MessageRepository {

    /**
     * Keeps the Realm of the chat messages and conversations, opened on the main thread.
     */
    class SessionManager private constructor() {

        /**
         * A Realm instance belongs to the thread that opened it. Only the thread that first calls
         * getInstance may use this one.
         */
        val realm: Realm = Realm.getDefaultInstance()

        private val mainHandler = Handler(Looper.getMainLooper())

        fun saveMessage(messageRealmModel: MessageRealmModel) {
            // executeTransaction commits the copy, or cancels the transaction if copyToRealm
            // throws.
            realm.executeTransaction { it.copyToRealm(messageRealmModel) }
        }

        /**
         * The messages of one conversation, newest first.
         */
        fun queryMessages(conversationId: String): RealmResults<MessageRealmModel> =
                realm.where(MessageRealmModel::class.java)
                        .equalTo("convId", conversationId)
                        .sort("ts", Sort.DESCENDING)
                        .findAll()

        /**
         * Stores a message that came over the socket. The socket calls from its own thread, so the
         * write goes to the main thread, where the realm and its listeners live.
         */
        fun handleMessage(messageRealmModel: MessageRealmModel) {
            mainHandler.post { saveMessage(messageRealmModel) }
        }

        fun release() {
            realm.close()
            instance = null
        }

        companion object {
            private var instance: SessionManager? = null

            fun getInstance(): SessionManager {
                if (instance == null) {
                    synchronized(SessionManager::class.java) {
                        if (instance == null) {
                            instance = SessionManager()
                        }
                    }
                }
                return instance!!
            }
        }
    }
}
