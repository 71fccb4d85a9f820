package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

/**
 * Dagger module that redirects dependency requests handled by [TrueMotionCore] for several services such as
 * [AuthenticationManager] and [OkHttpClient].
 */
@Module
object CoreProvidersModule {
    
    /**
     * Neither provider has a scope annotation, so Dagger calls it on every injection and returns
     * whatever instance TrueMotionCore hands out.
     */
    @Provides
    fun provideAuthenticationManager(core: TrueMotionCore): AuthenticationManager {
        return TrueMotionCore.authenticationManager
    }

    @Provides
    fun provideOkHttpClient(core: TrueMotionCore): OkHttpClient {
        return TrueMotionCore.okHttpClient
    }

}
