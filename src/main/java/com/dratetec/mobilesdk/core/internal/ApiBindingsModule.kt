/*
 * Dagger module that maps SDK interfaces to their implementation classes with @Binds, so a request
 * for the interface type receives the injected implementation. Being an interface of abstract
 * bindings, it creates nothing itself, and each implementation needs an injectable constructor.
 * The parameter and return types, not the method names, decide what each binding maps.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.push.PushReceiver
import dagger.Binds
import dagger.Module

@Module
internal interface ApiBindingsModule {

    /** Binds the app info manager. */
    @Binds
    fun bindAppInfoManager(impl: DefaultAppInfoManager): AppInfoManager

    @Binds
    fun bindAuthenticationManager(impl: AuthenticationManagerImpl): AuthenticationManager
    @Binds
    fun bindPushReceiver(impl: PushHandler): PushReceiver

    @Binds
    fun bindSessionStateProvider(impl: SessionStateProvider): NetworkMonitor

    @Binds
    fun bindFeatureFlags(impl: DeviceRegistrar): DeviceRegistry

    @Binds
    fun bindSessionRepository(impl: TokenRepository): SessionManager

    @Binds
    fun bindSdkConfigurationRepository(impl: ConfigurationRepository): SessionStateHolder

    /** Exposes the session lifecycle controller. */
    @Binds
    fun bindSessionController(impl: ComponentBackedDelegate): SessionController

    @Binds
    fun bindPushDispatcher(impl: StateHolderImpl): MessageSource
}
