package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class PipelineRunner(
    private val recordingManager: ModeStateHolder,
    private val collectorManager: CollectorBinder,
    private val processorManager: ProcessorFactory,
    private val dispatcherProvider: DataFlowProvider,
    private val engineConfiguration: InternalEngineConfiguration
): RecordingConfigHandler {

    /**
     * Stores the configuration and rebinds the active collector on the engine dispatcher. Any
     * failure is swallowed here, and only failures other than cancellation are logged.
     */
    override suspend fun handleConfiguration(configuration: RecordingConfiguration) {
        try {
            withContext(dispatcherProvider.dispatcher()) {

                recordingManager.current = configuration

                // When no config is active, nothing is rebound.
                collectorManager.activeConfig?.binder?.setup(
                    this,
                    configuration.javaSideFeSensorCollection
                )
            }
        } catch (e: Throwable) {
            if(e !is CancellationException) {
                Logger.wtf(
                    this@PipelineRunner::class.java.simpleName,
                    "Pipeline run failure", mapOf(), e)
            }
        }
    }
}
