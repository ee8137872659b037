package com.solvatia.release.model

import android.support.annotation.DrawableRes

data class RedPacketTestModel(val name: String, @DrawableRes val avatar: Int, val remark: String)
