/*
 * Request body carrying the new nickname to save.
 */
package com.solvatia.release.model

data class ModifyNickNameRequestModel(val nickname: String)
