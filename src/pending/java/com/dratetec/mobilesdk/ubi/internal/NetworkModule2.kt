package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
internal object NetworkModule2 {
  @Singleton
  @Provides
  fun provideJson(): Json {
    return Json {
      d(true)
      e(true)
    }
  }

  /**
   * Retrofit rejects a base URL whose path does not end in '/', so the configured URL gets a
   * trailing '/' before use.
   */
  @Singleton
  @Provides
  fun provideRetrofit(
    configuration: TrueMotionCoreConfiguration,
    okHttpClient: OkHttpClient,
    json: Json,
  ): Retrofit =
    Retrofit.Builder()
      .client(okHttpClient)
      .baseUrl(configuration.baseUrl.ensureTrailingChar('/'))
      .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
      .build()
}
