package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

import kotlinx.serialization.json.Json

@Module
internal object RetrofitModule {
    /**
     * One Json instance, shared by the Retrofit converter and other injected users.
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        d(true)
        e(true)
    }

    @Provides
    @Singleton
    fun provideRetrofit(
        configuration: TrueMotionCoreConfiguration,
        okHttpClient: OkHttpClient,
        json: Json,
    ): Retrofit {
        val baseUrl = configuration.baseUrl.ensureTrailingChar('/')
        val contentType = "application/json".toMediaType()

        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
    }
}
