/*
 * avatar is a drawable resource id, not a url.
 */
package com.solvatia.release.model

import android.support.annotation.DrawableRes

data class RedPacketDialogModel(val name: String, @DrawableRes val avatar: Int, val remark: String)
