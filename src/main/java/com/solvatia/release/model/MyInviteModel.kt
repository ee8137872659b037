package com.solvatia.release.model

/**
 * One page of my invites; next is the next page, "0" at the end.
 */
data class MyInviteModel(val users: List<MyInviteInfoBinderModel?>?,
                         val next: String?,
                         val invite: String,
                         val active: String,
                         val ave_packet: String,
                         val rank: String)
