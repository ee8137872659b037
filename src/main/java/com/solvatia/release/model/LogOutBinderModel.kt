package com.solvatia.release.model

/**
 * The log-out button row of the settings.
 */
class LogOutBinderModel
