/*
 * Dagger wiring for authentication: binds AuthManagerImpl as the AuthenticationManager and
 * provides one singleton AuthApi that Retrofit builds from the AuthApi interface.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.auth.AuthManagerImpl
import com.dratetec.mobilesdk.core.internal.auth.service.AuthApi
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
internal abstract class AuthModule {
    @Binds
    abstract fun bindAuthenticationManager(impl: AuthManagerImpl): AuthenticationManager

    companion object {
        @Provides
        @Singleton
        fun createAuthService(
            @PinnedHttpQualifier retrofit: Retrofit,
        ): AuthApi = retrofit.create(AuthApi::class.java)
    }
}
