/*
 * Exposes the core SDK's app info, authentication manager and OkHttp client as Dagger bindings.
 * Because none is scoped, each is read from TrueMotionCore on every injection.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

@Module
object CoreProvidersModule {
    @Provides
    fun provideAppInfo(core: TrueMotionCore): AppInfoManager = TrueMotionCore.appInfo

    @Provides
    fun provideAuthenticationManager(core: TrueMotionCore): AuthenticationManager =
        TrueMotionCore.authenticationManager

    @Provides
    fun provideOkHttpClient(core: TrueMotionCore): OkHttpClient = TrueMotionCore.okHttpClient
}
