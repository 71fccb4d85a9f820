package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import javax.inject.Provider
import unnamed.CoroutineLauncher

class FilterEngineInitializer(
    val filterEngine: FilterEngine,
    val initConfiguration: InternalEngineConfiguration,
    val sdkConfiguration: SdkConfiguration,
    val filterEngineConfigurator: RecorderFactory4,
    val dispatcherProvider: DataFlowProvider,
    val sensorFlowWrapper: Provider<*>
) : SuspendableTask {

    override suspend fun execute() {
        // Runs InitializeBlock on the sensorFlow dispatcher, and execute does not return until it
        // finishes.
        CoroutineLauncher.withContext(dispatcherProvider.sensorFlow, InitializeBlock(this, null))
    }
}
