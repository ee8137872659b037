/*
 * A share option: drawable and string resource ids for icon and name.
 */
package com.solvatia.release.model

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

data class ShareQRItemModel(@DrawableRes val imgRes: Int, @StringRes val nameRes: Int)
