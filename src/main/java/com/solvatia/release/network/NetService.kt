package com.solvatia.release.network

import com.solvatia.release.commons.manager.PersonalInfoManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds OkHttp and Retrofit once. The server is a setting: the system property
 * "solvatia.server" (default http://localhost:8080/), read when the instance is first built.
 */
class NetService private constructor() {

    val api: Api

    init {
        val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(Interceptor { chain ->
                    // The server knows the user by these two headers; the token is kept as "Jsz <token>".
                    val personalInfoManager = PersonalInfoManager.getInstance()
                    chain.proceed(chain.request().newBuilder()
                            .header("uuid", personalInfoManager.uuid)
                            .header("Authorization", personalInfoManager.auth_token)
                            .build())
                })
                .build()
        val retrofit = Retrofit.Builder()
                .client(client)
                .baseUrl(getBaseUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        api = retrofit.create(Api::class.java)
    }

    companion object {
        private const val DEFAULT_SERVER = "http://localhost:8080/"

        @Volatile
        private var INSTANCE: NetService? = null

        @JvmStatic
        fun getInstance(): NetService {
            if (INSTANCE == null) {
                synchronized(NetService::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = NetService()
                    }
                }
            }
            return INSTANCE!!
        }

        /**
         * The server's base URL, always ending with "/".
         */
        @JvmStatic
        fun getBaseUrl(): String {
            val url = System.getProperty("solvatia.server", DEFAULT_SERVER)
            return if (url.endsWith("/")) url else "$url/"
        }

        /**
         * The chat WebSocket: the system property "solvatia.ws", else the server's address with
         * ws:// and the path "ws" (RTMClientManager appends "/uuid/token").
         */
        @JvmStatic
        fun getWsUrl(): String =
                System.getProperty("solvatia.ws") ?: getBaseUrl().replaceFirst("http", "ws") + "ws"
    }
}
