package com.solvatia.release.model

import android.support.annotation.ColorRes

/**
 * A plain divider row of the given colour and height in pixels.
 */
data class DividerBinderModel(@ColorRes val colorRes: Int, val height: Int)
