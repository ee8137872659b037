/*
 * Leaderboard user parsed from four strings.
 */
package com.solvatia.release.model

import android.support.annotation.DrawableRes

/**
 * A user of the overall leaderboard; the first three get a rank badge.
 */
data class TotalStationInfoBinderModel(val rank: String,
                                       val avatar: String,
                                       val nickname: String,
                                       val invite: String) {
    /**
     * Outside the constructor, so equals, hashCode and copy ignore rank_pic; it stays 0 until set.
     */
    @DrawableRes
    var rank_pic: Int = 0
}
