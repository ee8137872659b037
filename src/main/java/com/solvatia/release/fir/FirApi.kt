package com.solvatia.release.fir

import com.solvatia.release.model.FirVersionInfo
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface FirApi {
    // The latest version of this app (fir.im's "latest" call by bundle id).
    @GET("apps/latest/com.solvatia.release?type=android")
    fun versionCheck(
            @Query("api_token") token: String): Observable<FirVersionInfo>
}
