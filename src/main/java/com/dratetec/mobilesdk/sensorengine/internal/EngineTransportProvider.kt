package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import javax.inject.Provider
import javax.inject.Provider as ProviderFactory2
import dagger.internal.Preconditions as nz6

internal class EngineTransportProvider(
    internalEngineConfiguration: ProviderFactory2<InternalEngineConfiguration>
) : ProviderFactory2<DetectorState> {
    private val internalEngineConfiguration: Provider<InternalEngineConfiguration> = internalEngineConfiguration

    /**
     * The provider is queried on every get() call, and sensorEngineMode is read from a new result
     * each time.
     */
    override fun get(): DetectorState =
        nz6.checkNotNullFromProvides(internalEngineConfiguration.get().sensorEngineMode)
}
