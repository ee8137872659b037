package com.solvatia.release.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the withdraw history; nextPage 0 means there is no further page.
 */
data class AccountWithdrawDetailModel(@SerializedName("next_page") val nextPage: Int,
                                      val list: List<WithDrawDetailModel>?)
