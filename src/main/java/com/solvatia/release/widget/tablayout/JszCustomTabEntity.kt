/*
 * Supplies everything JszCommonTabLayout reads for each tab; the layout asks again on every
 * selection change.
 */
package com.solvatia.release.widget.tablayout

import android.support.annotation.DrawableRes

/**
 * One tab of a JszCommonTabLayout: its title, its icons (0 for none) and an icon picture URL
 * (empty for none), which is shown in place of the icons.
 */
interface JszCustomTabEntity {

    fun getTabTitle(): String

    @DrawableRes
    fun getTabSelectedIcon(): Int

    @DrawableRes
    fun getTabUnselectedIcon(): Int

    fun getTabIconUrl(): String?
}
