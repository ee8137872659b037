package com.solvatia.release.utils

/**
 * The app's run status that BaseActivity reads on every start: a fresh process starts as
 * STATUS_FORCE_KILLED (a screen restored after the system killed the app goes back to the splash),
 * the splash sets STATUS_NORMAL, STATUS_KICK_OUT logs the user out.
 */
class AppStatusTracker private constructor() {

    private var appStatus = STATUS_FORCE_KILLED

    companion object {
        const val STATUS_FORCE_KILLED = -1
        const val STATUS_NORMAL = 2
        const val STATUS_KICK_OUT = 3

        private val sInstance: AppStatusTracker by lazy { AppStatusTracker() }

        @JvmStatic
        fun getInstance(): AppStatusTracker = sInstance
    }

    fun getAppStatus(): Int = appStatus

    fun setAppStatus(status: Int) {
        appStatus = status
    }
}
