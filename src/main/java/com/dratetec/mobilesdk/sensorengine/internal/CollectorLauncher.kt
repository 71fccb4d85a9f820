/*
 * Starts the engine's long-running tasks as sibling child coroutines of the receiving scope, so
 * they run concurrently and are cancelled together with that scope; the function returns as soon
 * as all are launched and waits for none of them.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches all collection pipeline coroutines within the given [CoroutineScope]
 * based on the provided [RecordingConfiguration] feature flags and [SensorEngineController].
 */
internal fun CoroutineScope.launchCollectors(
    config: RecordingConfiguration,
    engine: SensorEngineController,
) {
    launch { engine.delayedStart() }

    // Three config flags only add or pick tasks; every other task launches unconditionally.
    if (config.pipelineConfig.isCombined) {
        launch { engine.startService() }
    }

    if (config.useSensorFlow) {
        launch { engine.flushStateStore() }
    }
    launch { engine.batchTransition() }
    launch { engine.startSensorCollectors() }
    launch { engine.startTupleCollectors() }
    launch { engine.startWorkerLoop() }
    launch { engine.startMotionProcessor() }
    launch { engine.startDriveDetection(config) }
    // externalDetector selects exactly one detector: startSensorListener when true,
    // startInternalDetector below when false.
    if (config.externalDetector) {
        launch { engine.startSensorListener() }
    }
    launch { engine.startDataTick() }
    launch { engine.startSensors() }
    launch { engine.startInitialization() }
    if (!config.externalDetector) {
        launch { engine.startInternalDetector() }
    }
    launch { engine.startSensorFlowCollector() }
    launch { engine.configSideEffects() }
    launch { engine.clientReadyStateCollector() }
    launch { engine.emitRecordingState() }
    launch { engine.observeDiagnostics() }
}
