package com.solvatia.release.model.message

import java.util.Date

/**
 * A time row between chat messages.
 */
data class TimestampModel(val date: Date)
