package com.solvatia.release.model

/**
 * A phone contact with its invite status from the server: type "1" already a user, "2" not
 * invited yet, "3" invited before (a new invite is a re-invite).
 */
data class ContactsModel(val name: String, val mobile: String, var type: String)
