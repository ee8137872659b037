package com.solvatia.release.model

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

/**
 * A menu row of the profile tab; menuTitle is also what a click reports.
 */
data class ProfileMenuBinderModel(@DrawableRes val menuIcon: Int,
                                  @StringRes val menuTitle: Int,
                                  var menuDetail: String = "",
                                  @ColorRes var menuDetailColor: Int = 0)
