package com.solvatia.release.model

import android.support.annotation.DrawableRes

/**
 * The empty-state row of a list: an icon above a text.
 */
data class ContactsEmptyBinderModel(@DrawableRes val iconRes: Int, val text: String)
