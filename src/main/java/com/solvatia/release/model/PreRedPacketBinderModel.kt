/*
 * Grid cell; half is outside the constructor, so equals ignores it.
 */
package com.solvatia.release.model

/**
 * A packet of the to-open grid: type "1" can be opened, "2" is still waiting.
 */
data class PreRedPacketBinderModel(val type: String, val lock: Boolean) {
    var half: Boolean = false
}
