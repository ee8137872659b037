/*
 * Row model holding version text; a CharSequence, so styled text fits too.
 */
package com.solvatia.release.model

data class AboutVersionInfoBinderModel(val versionInfo: CharSequence)
