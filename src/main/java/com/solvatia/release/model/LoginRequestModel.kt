/*
 * Request body with the mobile number and password used to log in.
 */
package com.solvatia.release.model

data class LoginRequestModel(val mobile: String, val password: String)
