/*
 * Realm-stored link from a pair of user ids to a conversation id.
 */
package com.solvatia.release.model.message

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The conversation id the server gave for this pair of users.
 */
open class ConversationRealmModel : RealmObject() {

    /**
     * Realm allows only one object per conversationId.
     */
    @PrimaryKey
    var conversationId: String? = null

    var myUUID: String? = null

    var otherUUID: String? = null
}
