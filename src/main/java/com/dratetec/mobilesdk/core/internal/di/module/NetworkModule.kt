/*
 * Builds the HTTP stack from one base. The @PinnedHttpQualifier Retrofit sets the base URL and
 * JSON converter, and the other Retrofits copy it with newBuilder and swap only the client. The
 * @ServiceQualifier client is the pinned client plus ApiKeyInterceptor, and the
 * @SecondaryQualifier client is the pinned client with its own Dispatcher.
 */
package com.dratetec.mobilesdk.core.internal.di.module

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.internal.InternalQualifier
import com.dratetec.mobilesdk.core.internal.PinnedHttpQualifier
import com.dratetec.mobilesdk.core.internal.SecondaryQualifier
import com.dratetec.mobilesdk.core.internal.ServiceQualifier
import com.dratetec.mobilesdk.core.internal.network.common.interceptor.ApiKeyInterceptor
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Dispatcher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json

@Module
internal object NetworkModule {

    @InternalQualifier
    @Provides
    @Singleton
    fun provideAuthenticatedRetrofit(
        @InternalQualifier client: OkHttpClient,
        @PinnedHttpQualifier retrofit: Retrofit
    ): Retrofit = retrofit.newBuilder()
        .client(client)
        .build()

    @ServiceQualifier
    @Provides
    @Singleton
    fun provideLogRetrofit(
        @ServiceQualifier client: OkHttpClient,
        @PinnedHttpQualifier retrofit: Retrofit
    ): Retrofit = retrofit.newBuilder()
        .client(client)
        .build()

    @Provides
    fun provideAuthenticatedOkHttpClient(
        @InternalQualifier client: OkHttpClient
    ): OkHttpClient = client

    @SecondaryQualifier
    @Provides
    @Singleton
    fun provideDispatchedOkHttpClient(
        @PinnedHttpQualifier client: OkHttpClient
    ): OkHttpClient = client.newBuilder()
        .dispatcher(Dispatcher())
        .build()

    @Provides
    @Singleton
    fun provideJson(): Json {
        return Json {
            // Response fields with no matching property are skipped instead of failing decoding.
            ignoreUnknownKeys = true
            // Accepts relaxed JSON syntax, such as unquoted strings.
            isLenient = true
        }
    }

    @ServiceQualifier
    @Provides
    @Singleton
    fun provideInterceptedOkHttpClient(
        @PinnedHttpQualifier client: OkHttpClient,
        interceptor: ApiKeyInterceptor
    ): OkHttpClient {
        return client.newBuilder()
            .addInterceptor(interceptor)
            .build()
    }


    @PinnedHttpQualifier
    @Singleton
    @Provides
    fun provideRetrofit(
        configuration: TrueMotionCoreConfiguration,
        @PinnedHttpQualifier client: OkHttpClient,
        json: Json
    ): Retrofit {
        val baseUrl = configuration.baseUrl
        // Retrofit requires the base URL to end with '/'
        val url = if (baseUrl[baseUrl.length - 1] != '/') baseUrl + "/" else baseUrl
        return Retrofit.Builder()
            .client(client)
            .baseUrl(url)
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType())
            )
            .build()
    }


    @SecondaryQualifier
    @Provides
    @Singleton
    fun provideDispatchedRetrofit(
        @SecondaryQualifier client: OkHttpClient,
        @PinnedHttpQualifier retrofit: Retrofit
    ): Retrofit = retrofit.newBuilder()
        .client(client)
        .build()
}
