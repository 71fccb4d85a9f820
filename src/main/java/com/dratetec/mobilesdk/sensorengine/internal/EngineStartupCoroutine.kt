package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Launches run concurrently; the delay below holds back only its own coroutine, not the launches
 * after it.
 */
internal class EngineStartupCoroutine(
    private val engine: SensorEngineController
) {
    // Starts each engine task in its own coroutine; the job of the last one is returned.
    suspend operator fun invoke(scope: CoroutineScope) = with(scope) {
        launch { engine.startUploadTicks() }
        launch { engine.startDetectorCollection() }
        launch { engine.startConfigObserver() }
        launch {
            delay(engine.deferredStartDelayMillis)
            engine.startCollectionWithCompatibleKey()
        }
        launch { engine.startupTicks() }
        launch { engine.startCollection() }
        launch { engine.collectSensorData() }
    }
}
