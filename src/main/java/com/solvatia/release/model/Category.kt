/*
 * One category with its id, display name and icon URL.
 */
package com.solvatia.release.model

data class Category(val id: String, val name: String, val icoUrl: String)
