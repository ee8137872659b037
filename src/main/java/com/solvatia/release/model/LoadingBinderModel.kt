/*
 * Row model with the text shown while a list loads.
 */
package com.solvatia.release.model

data class LoadingBinderModel(val text: String)
