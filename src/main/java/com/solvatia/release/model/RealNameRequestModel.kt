/*
 * Carries the real name and ID card strings together.
 */
package com.solvatia.release.model

data class RealNameRequestModel(val realName: String, val idCard: String)
