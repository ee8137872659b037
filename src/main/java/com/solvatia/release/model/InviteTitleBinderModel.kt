/*
 * Row model carrying the title text of one section.
 */
package com.solvatia.release.model

data class InviteTitleBinderModel(val title: String)
