package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import javax.inject.Provider
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import com.dratetec.mobilesdk.sensorengine.internal.FilterEngine2 as FilterEngine

class FilterEngineInitializer(
    val filterEngine: FilterEngine,
    internal val initConfiguration: InternalEngineConfiguration,
    val sdkConfiguration: SdkConfiguration,
    val filterEngineConfigurator: RecorderFactory4,
    internal val dispatcherProvider: DataFlowProvider,
    val sensorFlowWrapper: Provider<*>
) : SuspendableTask {

    override suspend fun execute() {
        // Runs InitializeBlock on the sensorFlow dispatcher, and execute does not return until it
        // finishes.
        withContext(dispatcherProvider.sensorFlow) { initialize() }
    }

    /**
     * The source form of the lowered InitializeBlock (which exists nowhere): each SDK configuration
     * (parsed as [SensorEngineController.setEnabled] parses it) becomes the recording configuration
     * and, through the configurator, the filter engine's configuration, which is applied to it.
     */
    private suspend fun initialize() {
        sdkConfiguration.configuration.map(::parseSdkConfiguration).distinctUntilChanged().collect { config ->
            val recordingConfiguration = RecordingConfigDefaults.createConfiguration(
                initConfiguration, config, sensorFlowWrapper.get() is SensorFlowWrapper,
            )
            with(SensorConfigApplier) {
                filterEngine.applyConfig(filterEngineConfigurator.createRecorder(recordingConfiguration, config))
            }
        }
    }
}
