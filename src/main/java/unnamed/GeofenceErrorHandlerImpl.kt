package unnamed

import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance

/**
 * While the detecting stage runs, a geofence error Play services reports (its fences may be gone)
 * marks the detector's geofences dirty, so that detection starts again with a GPS burst that
 * plants them anew.
 */
class GeofenceErrorHandlerImpl @Inject constructor(
    private val eventSource: EventSource,
    private val dirtyGeofenceTracker: DirtyGeofenceTracker,
) : GeofenceErrorHandler {
    private val logger = LoggerFactory.create("DD.GeofenceErrorHandler")

    override suspend fun start() {
        eventSource.flow.filterIsInstance<GeofenceErrorEvent>().collect { event ->
            logger.warn("Geofence error", mapOf("errorCode" to event.errorCode.toString()))
            dirtyGeofenceTracker.markDirty()
        }
    }
}
