/*
 * Supplies core services to the recording Dagger graph by reading properties of an injected
 * TrueMotionCoreHolder2, so recording code depends on core interfaces rather than on the holder.
 * No provider is scoped, so Dagger calls it on each injection and returns whatever the property
 * holds at that moment. A TrueMotionCoreHolder2 binding must exist in the same graph for any of
 * these providers to resolve.
 */
package com.dratetec.mobilesdk.recording.internal

import android.content.Context
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.internal.ConnectivityFlowProvider
import com.dratetec.mobilesdk.core.internal.MessageSource
import com.dratetec.mobilesdk.core.internal.NetworkMonitor
import com.dratetec.mobilesdk.core.internal.SdkInfoProvider
import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import dagger.Module
import dagger.Provides

/**
 * Dagger module that provides core components to the recording package,
 * each taken from [TrueMotionCoreHolder2].
 */
@Module
internal object RecordingModule3 {

    // ========== Core Components ==========
    // These delegate to TrueMotionCoreHolder2

    @Provides
    fun provideContext(tmInternalApi: TrueMotionCoreHolder2): Context =
        tmInternalApi.context2

    /**
     * dataStore is returned as the NetworkMonitor, so the holder's declared type for it must
     * implement that interface for this to compile.
     */
    @Provides
    fun provideNetworkMonitor(tmInternalApi: TrueMotionCoreHolder2): NetworkMonitor =
        tmInternalApi.dataStore

    @Provides
    fun provideMessageSource(tmInternalApi: TrueMotionCoreHolder2): MessageSource =
        tmInternalApi.pushReceiver

    @Provides
    fun provideSessionStateHolder(tmInternalApi: TrueMotionCoreHolder2): SessionStateHolder =
        tmInternalApi.sessionRepository

    @Provides
    fun provideSdkInfoProvider(tmInternalApi: TrueMotionCoreHolder2): SdkInfoProvider =
        tmInternalApi.sdkRegistry

    @Provides
    fun provideConnectivityFlowProvider(tmInternalApi: TrueMotionCoreHolder2): ConnectivityFlowProvider =
        tmInternalApi.eventLogger

    @Provides
    fun provideTrueMotionCoreConfiguration(tmInternalApi: TrueMotionCoreHolder2): TrueMotionCoreConfiguration =
        tmInternalApi.configuration

}
