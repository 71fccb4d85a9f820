/*
 * Re-exports the authentication manager, OkHttpClient and app info held by TrueMotionCore as
 * Dagger bindings. These providers carry no scope annotation, so each injection calls the provider
 * again and reads the value from TrueMotionCore at that moment.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

/** `:core` PUBLIC providers for modules that need them. */
@Module
internal object CoreServicesModule {
  @Provides fun provideAuthenticationManager(core: TrueMotionCore): AuthenticationManager = TrueMotionCore.authenticationManager

  @Provides fun provideOkHttpClient(core: TrueMotionCore): OkHttpClient = TrueMotionCore.okHttpClient

  @Provides fun provideAppInfoManager(core: TrueMotionCore): AppInfoManager = TrueMotionCore.appInfo
}
