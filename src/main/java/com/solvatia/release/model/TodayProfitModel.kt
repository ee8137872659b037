/*
 * Today tab answer: profit and profile rows, the five rank and invite strings that
 * RedPacketInfoBinderModel also holds, and an advertise block read from key advertise.
 */
package com.solvatia.release.model

import com.google.gson.annotations.SerializedName

data class TodayProfitModel(val todayProfit: TodayProfitBinderModel?,
                            val profileInfo: ProfileInfoBinderModel?,
                            val rank: String?,
                            val invite_rate: String?,
                            val invite_note: String?,
                            val invite: String?,
                            val active: String?,
                            @SerializedName("advertise") val advertiseBinderModel: AdvertiseBinderModel?)
