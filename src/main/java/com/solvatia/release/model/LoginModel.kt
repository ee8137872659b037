package com.solvatia.release.model

/**
 * Answer of a login: the user's uuid and token (stored with PersonalInfoManager.login).
 */
data class LoginModel(val uuid: String, val token: String)
