package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

internal class StopOnErrorLambda(
    private val controller: RecordingStateCoordinator
) {
    suspend operator fun invoke(collector: vz2, error: Throwable) {
        // Any error stops the foreground service, and the error itself is not inspected.
        controller.updateForegroundService(ForegroundAction.Stop)
    }
}
