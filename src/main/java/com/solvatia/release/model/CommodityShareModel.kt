/*
 * Share data copied from a commodity. shareBitmap is not a constructor property, so equals,
 * hashCode and copy ignore it.
 */
package com.solvatia.release.model

import android.graphics.Bitmap

data class CommodityShareModel(val numIid: String,
                               val pict_url: String,
                               val title: String,
                               val itemType: String,
                               val zkFinalPrice: String,
                               val price: String,
                               val coupons: String) {
    /**
     * The share poster, kept once it is drawn.
     */
    var shareBitmap: Bitmap? = null
}
