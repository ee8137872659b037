/*
 * Single-text model; two instances with equal text are equal.
 */
package com.solvatia.release.model

data class ProductSourceBinderModel(val text: String)
