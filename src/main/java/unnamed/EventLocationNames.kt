package unnamed

import kotlinx.coroutines.flow.Flow

/** A kept location's point under the names the geofence code reads. */
val EventLocation.coordinates: LatLng2 get() = location

val EventLocation.center: LatLng2 get() = location

val EventLocation.latLng: LatLng2 get() = location

/** A kept location's time under the name the geofence and trip code reads. */
val EventLocation.timestamp: DrivingState get() = time

/** The detector's event stream under the name the geofence and trip code reads. */
fun EventFlowSource.events(): Flow<Event> = flow
