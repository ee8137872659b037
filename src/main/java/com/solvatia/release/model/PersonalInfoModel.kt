/*
 * Mutable in-memory profile; clear resets every field to its starting value, so a new field must
 * be reset there too.
 */
package com.solvatia.release.model

/**
 * The logged-in user's profile as the app keeps it in memory.
 */
class PersonalInfoModel {
    var avatar: String? = null
    var bankCard: String = ""
    var nickname: String = ""
    var isBindBank: Boolean = false
    var isRealName: Boolean = false

    fun clear() {
        avatar = null
        bankCard = ""
        nickname = ""
        isBindBank = false
        isRealName = false
    }
}
