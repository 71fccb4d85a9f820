package com.dratetec.mobilesdk.recording.internal

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

/**
 * Each service is created once from the shared Retrofit instance, so all use its client, base URL
 * and JSON converter.
 */
@Module
internal object RetrofitServiceModule {

    @Provides
    @Singleton
    fun provideActiveRecordingDeviceApi(retrofit: Retrofit): ActiveRecordingDeviceApi =
        retrofit.create(ActiveRecordingDeviceApi::class.java)

    @Provides
    @Singleton
    fun provideRecordingIntentService(retrofit: Retrofit): RecordingIntentService =
        retrofit.create(RecordingIntentService::class.java)

    @Provides
    @Singleton
    fun provideRecordingPauseScheduleApi(retrofit: Retrofit): RecordingPauseScheduleApi =
        retrofit.create(RecordingPauseScheduleApi::class.java)
}
