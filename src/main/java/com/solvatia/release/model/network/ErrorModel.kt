package com.solvatia.release.model.network

/**
 * The body of a refused call: {"code": ..., "message": "..."}.
 */
data class ErrorModel(val code: Int, val message: String)
