/*
 * Launches two engine loops as coroutines in the receiver scope and returns what d gives for the
 * upload loop.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope as ki1

internal class ScopeLauncher(private val service: SensorEngine) {

    fun ki1.launchAll(): Any {
        launch { service.observeLoop() }
        launch { service.scheduledCheckLoop() }
        return d { service.periodicUploadLoop() }
    }
}
