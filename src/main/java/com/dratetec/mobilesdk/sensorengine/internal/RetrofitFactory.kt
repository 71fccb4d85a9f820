/*
 * Builds a Retrofit client from an injected OkHttpClient, the engine configuration's base URL and
 * a Gson converter. Every get call reads each Provider again and builds a new Retrofit.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RetrofitFactory(
    private val okHttpClientProvider: Provider<OkHttpClient>,
    private val configProvider: Provider<InternalEngineConfiguration>,
    private val gsonConverterFactoryProvider: Provider<GsonConverterFactory>
) : Provider<Retrofit> {
    override fun get(): Retrofit {
        val okHttp = okHttpClientProvider.get()
        val conf = configProvider.get()
        val factory = gsonConverterFactoryProvider.get()

        return Preconditions.checkNotNull(
            Retrofit.Builder()
            .client(okHttp)
            //Force URL to end with / so that an exception isnt thrown
            .baseUrl(if (!conf.baseUrl.endsWith("/"))
                conf.baseUrl + "/" else conf.baseUrl)
            .addConverterFactory(factory)
            .build())
    }
}
