/*
 * Dagger module for device state reporting. It binds DeviceStateReporter as the SuspendAction2
 * action, aliased here as DeviceStateSource, and DeviceStateUpdater as DeviceStateStarter. It also
 * builds the Retrofit service used for device state calls.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.devicestate.DeviceStateReporter
import com.dratetec.mobilesdk.core.internal.devicestate.DeviceStateUpdater
import com.dratetec.mobilesdk.core.internal.devicestate.service.DeviceStateService
import dagger.Binds
import com.dratetec.mobilesdk.core.internal.SuspendAction2 as DeviceStateSource
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
internal abstract class DeviceStateModule {
    /**
     * Binds only compile if DeviceStateReporter implements SuspendAction2.
     */
    @Binds
    abstract fun bindDeviceStateSource(impl: DeviceStateReporter): DeviceStateSource

    @Binds
    abstract fun bindDeviceMonitor(impl: DeviceStateUpdater): DeviceStateStarter

    companion object {
        /**
         * Built from the Retrofit instance marked with InternalQualifier; Singleton keeps one
         * service instance per component.
         */
        @Provides
        @Singleton
        fun provideDeviceStateService(@InternalQualifier retrofit: Retrofit): DeviceStateService = retrofit.create(DeviceStateService::class.java)
    }
}
