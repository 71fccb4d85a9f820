/*
 * Collects the owner's locationPermissionWatcher, suspending until that collection ends, but only
 * when shouldRestartForegroundService(owner) returns true.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class PeriodicFlushAction(private val owner: RecordingStateCoordinator) {
    suspend fun execute() {
        if (RecordingStateCoordinator.shouldRestartForegroundService(owner)) {
            owner.locationPermissionWatcher.collect()
        }
    }
}
