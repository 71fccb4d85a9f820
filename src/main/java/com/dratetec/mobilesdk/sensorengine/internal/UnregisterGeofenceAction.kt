/*
 * Callable teardown that unregisters the geofence receiver from the context, then removes
 * geofences tied to the stored pending intent.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class UnregisterGeofenceAction(
	private val geofenceState: GeofenceRequestManager,
	private val geofenceReceiver: GeofenceEventReceiver,
) : () -> Unit {

	override fun invoke() {
		geofenceState.context.unregisterReceiver(geofenceReceiver)
		geofenceState.geofencingClient.removeGeofences(geofenceState.pendingIntent)
	}
}
