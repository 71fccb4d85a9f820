/*
 * Builds a new sensor flow wrapper on each read of sensorFlowWrapper. When the filter engine or
 * sensor flow classes cannot be loaded, it falls back to a no-op listener instead.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.FilterEngine.FilterEngineIF
import com.talvario.sdk.sensorflowinterface.SensorFlow
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import javax.inject.Provider
import com.dratetec.mobilesdk.sensorengine.internal.FilterEngineProvider

internal class SensorFlowWrapperFactory(
    private val sdkVersions: SdkVersions,
    private val filterEngineIFAccessor: FilterEngineProvider,
    private val sensorFlowProvider: Provider<*>
): SensorFlowWrapperProvider {
    override val sensorFlowWrapper: StateStore get() {
        return try {
            // Touching FilterEngineIF here makes a missing class fail with NoClassDefFoundError
            // before any wrapper is built.
            val filterEngineIF: FilterEngineIF = filterEngineIFAccessor.getFilterEngine()
            SensorFlowWrapper(sensorFlowProvider.get() as SensorFlow)
        } catch(ex: NoClassDefFoundError) {
            Logger.debug(SensorFlowWrapperFactory::class.java.simpleName, "Sensor flow implementation not available", emptyMap(), null)
            NoOpSensorListener()
        }
    }
}
