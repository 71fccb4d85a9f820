package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.FilterEngine.FilterEngineIF
import com.talvario.sdk.sensorflowinterface.SensorFlow
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import javax.inject.Provider

internal class SensorFlowWrapperFactory(
    private val sdkVersions: SdkVersions,
    private val filterEngineIFAccessor: FilterEngineProvider3,
    private val sensorFlowProvider: Provider<*>
): SensorFlowWrapperProvider {
    override fun getSensorFlowWrapper(): StateStore {
        return try {
            val filterEngineIF: FilterEngineIF = filterEngineIFAccessor.filterEngine
            SensorFlowWrapper(sensorFlowProvider.get() as SensorFlow, sdkVersions, filterEngineIF)
        } catch(ex: NoClassDefFoundError) {
            Logger.error(SensorFlowWrapperFactory::class.java.simpleName, "Sensor flow implementation not available", emptyMap(), null)
            BatteryObserver()
        }
    }
}
