package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The engine's one-time setup at start: each step runs in its own coroutine of [this] scope
 * (the source form of the lowered `FlushLambda`, `UpdateSuspendLambda`, `ServiceStartLambda`,
 * `PeriodicUploadLambda` and `ScheduledCheckLambda`).
 */
internal fun CoroutineScope.launchParallelOneTimeSetup(engine: SensorEngine) {
    launch { engine.shutdownActions.execute() }
    launch { engine.manualStateChanger.await() }
    launch { engine.sensorFlowConfigApplier.apply() }
    launch { engine.collectorSetReporter.startCollecting() }
    launch { engine.sensorPlaybackRunner() }
}
