/*
 * When called, it unregisters locationCallback from the fused location client and blocks the
 * calling thread until the removal task completes. Any exception, including a failed task, is
 * logged as a warning under the owner's class name and is not rethrown.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.Tasks
import unnamed.ActivitySink

internal class LocationUpdatesRemover(
    private val locationClient: FusedLocationProviderClient,
    private val locationCallback: FusedLocationCallback,
    private val owner: ActivitySink,
) : Function0<Unit> {
    override fun invoke() {
        try {
            Tasks.await(locationClient.removeLocationUpdates(locationCallback))
        } catch (e: Exception) {
            Logger.warning(
                owner.javaClass.simpleName,
                "Error removing location updates",
                emptyMap(),
                e
            )
        }
    }
}
