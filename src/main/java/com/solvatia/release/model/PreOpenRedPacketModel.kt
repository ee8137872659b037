/*
 * Answer for the to-open page: three tab counters as strings, plus the open and unopened groups
 * with their counts and their half or lock flags.
 */
package com.solvatia.release.model

/**
 * The red packets to open, with the three tab counters: open are those that can be opened now
 * (sum whole packets, half one more half packet, lock while they may not be opened yet),
 * unopened those still waiting.
 */
data class PreOpenRedPacketModel(val to_open: String,
                                 val no_confirmed: String,
                                 val opened: String,
                                 val open: Open,
                                 val unopened: Unopened) {

    /**
     * Reads none of this model's fields; half stays false until the caller sets it on the result.
     */
    fun createPreRedPacketBinderModel(type: String, lock: Boolean): PreRedPacketBinderModel =
            PreRedPacketBinderModel(type, lock)

    data class Open(val sum: Int, val lock: Boolean, val half: Boolean)

    data class Unopened(val sum: Int, val half: Boolean)
}
