/*
 * Row model carrying a single menu title for the about list.
 */
package com.solvatia.release.model

data class AboutMenuBinderModel(val menuTitle: String)
