package com.solvatia.release.model

/**
 * The rank/invite row of the today tab.
 */
data class RedPacketInfoBinderModel(var rank: String?,
                                    var invite_rate: String?,
                                    var invite_note: String?,
                                    var invite: String?,
                                    var active: String?)
