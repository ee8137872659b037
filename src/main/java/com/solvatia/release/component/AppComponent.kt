/*
 * Gives screens the two API objects. App's onCreate builds the single implementation, and
 * getAppComponent returns it.
 */
package com.solvatia.release.component

import com.solvatia.release.fir.FirApi
import com.solvatia.release.network.Api

/**
 * What every screen's presenter is built from: the app's server API and the version-check API.
 * App holds the one instance; DaggerAppComponent reads it through appComponent(...).
 */
interface AppComponent {
    fun api(): Api

    fun firApi(): FirApi
}
