package com.solvatia.release.model

/**
 * The user's notification switch.
 */
data class NotificationModel(val enabled: Boolean)
