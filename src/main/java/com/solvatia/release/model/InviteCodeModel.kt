package com.solvatia.release.model

/**
 * The user's invite code and the link it stands for.
 */
data class InviteCodeModel(val invite_code: String, val url: String)
