/*
 * No fields, so the type alone marks the row; instances never compare equal.
 */
package com.solvatia.release.model

class SmsTitleBinderModel
