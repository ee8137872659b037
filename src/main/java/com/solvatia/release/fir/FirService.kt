/*
 * Builds one shared Retrofit client for the version-check API and hands it out as a lazily created
 * singleton. The constructor joins an OkHttp client, a Gson converter using the given date pattern
 * and an RxJava call adapter, then creates the FirApi proxy. The base URL is read only during
 * construction, so later changes to the system property do not affect an existing instance.
 */
package com.solvatia.release.fir

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solvatia.release.network.NetService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FirService {
    private lateinit var mRetrofit: Retrofit
    var firApi: FirApi
        private set

    init {
        val client = OkHttpClient.Builder().build()
        val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()
        mRetrofit = Retrofit.Builder()
                .client(client)
                .baseUrl(getBaseUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        firApi = mRetrofit.create(FirApi::class.java)
    }
    companion object {
        @Volatile
        private var INSTANCE: FirService? = null

        /**
         * The version-check server is a setting: the system property "solvatia.fir", else the
         * app's server (NetService.getBaseUrl()).
         */
        fun getBaseUrl(): String = System.getProperty("solvatia.fir") ?: NetService.getBaseUrl()

        // Lazily created singleton, guarded by the NetService class lock
        fun getInstance(): FirService {
           // Double-checked locking: the volatile field lets callers skip the lock once the
           // instance exists, and the second check inside the lock keeps two racing threads from
           // both constructing one.
           if (INSTANCE == null) {
                synchronized(NetService::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = FirService()
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
