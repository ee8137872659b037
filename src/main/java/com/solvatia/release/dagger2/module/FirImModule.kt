/*
 * Hands out the FirApi held by the FirService singleton; each provideFirApi call asks getInstance
 * again.
 */
package com.solvatia.release.dagger2.module

import com.solvatia.release.fir.FirApi
import com.solvatia.release.fir.FirService
import dagger.Module
import dagger.Provides

/**
 * Supplies the version-check API (NonNullProvidesFactory wraps it for the component).
 */
@Module
class FirImModule {

    @Provides
    fun provideFirApi(): FirApi = FirService.getInstance().firApi
}
