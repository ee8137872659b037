package com.solvatia.release.model

/**
 * The profile row of the today tab.
 */
data class ProfileInfoBinderModel(val avatar: String?,
                                  val nickname: String?,
                                  val invite_count: String?,
                                  val red_packet: String?,
                                  val balance: String?)
