package com.solvatia.release.model

/**
 * One page of the overall leaderboard with the user's own figures; next 0 means the last page.
 */
data class TotalStationTopModel(val users: List<TotalStationInfoBinderModel?>?,
                                val next: Int,
                                val invite: String,
                                val active: String,
                                val rank: String)
