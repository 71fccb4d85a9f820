/*
 * Sends the radius of the user-type geofence to the debug sink each time the repository's flow
 * emits one.
 */
package unnamed

import javax.inject.Inject

class GeofenceDebugReporter @Inject constructor(
    private val geofenceRepository: GeofenceRepository,
    private val debugInfoSink: DebugInfoSink
) : GeofenceDebugger {
    override suspend fun start() {
        geofenceRepository.getByType(GeofenceType.User).collect {
            // A null emission still records an entry, because nullable toString gives the text
            // "null".
            debugInfoSink.record(
                mapOf(
                    "UserGeofenceRadius" to it?.radius.toString()
                )
            )
        }
    }
}
