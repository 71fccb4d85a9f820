package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import javax.inject.Provider
import unnamed.ProviderFactory2
import unnamed.nz6

class FilterEngineProvider4(
    val engineConfigurationProvider: ProviderFactory2
): ProviderFactory2 {
    val primaryProvider: Provider<*> = PrimaryFilterConfiguratorHolder.INSTANCE
    val secondaryProvider: Provider<*> = SecondaryFilterConfiguratorHolder.INSTANCE

    /**
     * The when is exhaustive over DetectorState, so a new state needs its own branch. Only the
     * selected holder's get runs.
     */
    override fun get(): Any? {
        val internalEngineConfiguration = engineConfigurationProvider.get() as InternalEngineConfiguration
        return when(internalEngineConfiguration.getSensorEngineMode()) {
            is DetectorState.PrimaryState -> primaryProvider
            is DetectorState.SecondaryState -> secondaryProvider
        }.get().let { nz6.d(it as RecorderFactory4) }
    }
}
