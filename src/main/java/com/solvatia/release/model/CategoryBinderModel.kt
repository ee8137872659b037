/*
 * Row model grouping the categories shown together in one row.
 */
package com.solvatia.release.model

data class CategoryBinderModel(val categorys: List<Category>)
