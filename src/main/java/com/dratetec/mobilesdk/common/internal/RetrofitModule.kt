package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json

/**
 * Provides Retrofit-related dependencies for network communication.
 */
@Module
internal object RetrofitModule {
    /**
     * Provides a singleton JSON serializer configured for the SDK.
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Provides a singleton [Retrofit] instance.
     *
     * @param configuration The SDK configuration containing the base backend URL.
     * @param okHttpClient The [OkHttpClient] to use for network requests.
     * @param json The JSON instance for serialization/deserialization.
     */
    @Provides
    @Singleton
    fun provideRetrofit(
        configuration: TrueMotionCoreConfiguration, okHttpClient: OkHttpClient, json: Json
    ): Retrofit {
        // Retrofit's baseUrl rejects a URL whose path lacks a trailing slash. For example,
        // "host/api" becomes "host/api/", and "host/api/" is passed unchanged.
        val baseUrlWithSlash = configuration.baseUrl.withTrailingChar('/')
        // Request and response bodies go through the shared JSON instance, labelled with the
        // application/json media type.
        return Retrofit.Builder().client(okHttpClient).baseUrl(baseUrlWithSlash).addConverterFactory(
            json.asConverterFactory(
                "application/json".toMediaType()
            )
        ).build()
    }
}
