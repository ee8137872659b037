package com.solvatia.release.model

/**
 * The error row with its retry button.
 */
class ErrorBinderModel
