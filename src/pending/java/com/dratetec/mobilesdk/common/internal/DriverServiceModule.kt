package com.dratetec.mobilesdk.common.internal

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Dagger module that provides Retrofit implementations for various driver-related services.
 * This module is responsible for constructing and supplying API clients.
 */
@Module
internal object DriverServiceModule {
    /**
     * Dagger binds by return type, so these function names do not decide what is injected. Each
     * service is created once and shared.
     */
    @Singleton
    @Provides
    fun provideDriverApi(retrofit: Retrofit): DriverProfileApi = retrofit.create(DriverProfileApi::class.java)

    @Singleton
    @Provides
    fun provideProfileApi(retrofit: Retrofit): PushPreferencesApi = retrofit.create(PushPreferencesApi::class.java)

    @Singleton
    @Provides
    fun provideTripApi(retrofit: Retrofit): DriverPolicyApi = retrofit.create(DriverPolicyApi::class.java)
}
