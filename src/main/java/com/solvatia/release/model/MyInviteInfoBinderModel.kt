/*
 * Ranked invitee row. invite_rank_pic sits outside the constructor, so it starts at 0 and equals
 * ignores it.
 */
package com.solvatia.release.model

import android.support.annotation.DrawableRes

/**
 * A user I invited, in rank order; the first three get a rank badge.
 */
data class MyInviteInfoBinderModel(val rank: String,
                                   val avatar: String,
                                   val nickname: String,
                                   val packet: String) {
    @DrawableRes
    var invite_rank_pic: Int = 0
}
