/*
 * Dagger-style provider that hands out the sensor engine mode held in the internal engine
 * configuration.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import javax.inject.Provider
import dagger.internal.Preconditions

internal class EngineTransportProvider(
    internalEngineConfiguration: Provider<InternalEngineConfiguration>
) : Provider<DetectorState> {
    private val internalEngineConfiguration: Provider<InternalEngineConfiguration> = internalEngineConfiguration

    /**
     * Reads the configuration again on every call and throws a NullPointerException if
     * sensorEngineMode is null.
     */
    override fun get(): DetectorState =
        Preconditions.checkNotNullFromProvides(internalEngineConfiguration.get().sensorEngineMode)
}
