package com.solvatia.release.model

import android.support.annotation.StringRes

/**
 * A settings row: title, description, and optionally a tip text with an arrow.
 */
data class MenuBinderModel(@StringRes val menuTitle: Int?,
                           val menuDesc: String = "",
                           val showTipAndArrow: Boolean? = false,
                           var tipStr: String = "")
