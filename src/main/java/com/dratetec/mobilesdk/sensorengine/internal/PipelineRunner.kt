package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

class PipelineRunner(
    internal val recordingManager: ModeStateHolder,
    internal val collectorManager: CollectorBinder,
    internal val processorManager: ProcessorFactory,
    private val dispatcherProvider: DataFlowProvider,
    internal val engineConfiguration: InternalEngineConfiguration
): RecordingConfigHandler {

    /**
     * Builds the configuration's pipelines and runs them on the engine's sensor dispatcher until
     * cancelled. Any failure is swallowed here, and only failures other than cancellation are logged.
     */
    override suspend fun handleConfiguration(configuration: RecordingConfiguration) {
        try {
            withContext(dispatcherProvider.sensorFlow) {

                collectorSetup(this@PipelineRunner, configuration)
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
