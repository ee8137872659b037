/*
 * Tab entry that hands its title, icon resources and icon url to the custom tab layout through the
 * interface getters.
 */
package com.solvatia.release.model

import com.solvatia.release.widget.tablayout.JszCustomTabEntity

class TabEntity(val title: String, val selectedIcon: Int, val unSelectedIcon: Int, val iconUrl: String) : JszCustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon

    override fun getTabIconUrl(): String? = iconUrl
}
