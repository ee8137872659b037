/*
 * Row model with an intro title and its description text.
 */
package com.solvatia.release.model

data class InviteIntroBinderModel(val introTitle: String, val introDesc: String)
