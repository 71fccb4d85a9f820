/*
 * Event recording a geofence error with its triggering location and geofence.
 */
package unnamed

public data class OldGeofenceErrorEvent(
  override val time: DrivingState,
  val id: GeofenceId,
  val triggeringLocation: EventLocation,
  val currentGeofence: Geofence2,
) : Event2()
