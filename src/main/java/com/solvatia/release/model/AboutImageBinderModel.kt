/*
 * Row model holding one drawable resource id for an about image.
 */
package com.solvatia.release.model

import android.support.annotation.DrawableRes

data class AboutImageBinderModel(@DrawableRes val imgRes: Int)
