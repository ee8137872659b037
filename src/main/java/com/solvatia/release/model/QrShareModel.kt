/*
 * inviteMethod sits outside the constructor, so equals and copy ignore it.
 */
package com.solvatia.release.model

/**
 * The invite links for the QR code (code) and face to face (ftf).
 */
data class QrShareModel(val code: String, val ftf: String) {
    var inviteMethod: String? = null
}
