package com.solvatia.release.model

/**
 * The latest published version of the app: build is the version code, versionShort the version
 * name, installUrl where the package is downloaded.
 */
data class FirVersionInfo(val versionShort: String,
                          val build: String?,
                          val changelog: String?,
                          val installUrl: String)
