package com.solvatia.release.model

/**
 * The user's profile: bind tells whether a bank card is bound, realName whether the user is
 * certified; account holds the balance and red-packet figures of the profile's top pager.
 */
data class ProfileModel(val avatar: String?,
                        val nickname: String?,
                        val bankCard: String?,
                        val bind: Boolean,
                        val realName: Boolean,
                        val account: TopViewPagerBinderModel?)
