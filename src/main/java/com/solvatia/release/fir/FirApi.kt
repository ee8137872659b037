package com.solvatia.release.fir

import com.solvatia.release.model.FirVersionInfo
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface FirApi {
    @GET("")
    fun versionCheck(
            @Query("api_token") token: String): Observable<FirVersionInfo>
}
