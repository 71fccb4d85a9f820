package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.d
import unnamed.ki1

internal class ScopeLauncher(private val service: SensorEngine) {

    /**
     * Starts three loops; only the upload loop's result is returned.
     */
    fun ki1.launchAll(): Any {
        d { service.observeLoop() }
        d { service.scheduledCheckLoop() }
        return d { service.periodicUploadLoop() }
    }
}
