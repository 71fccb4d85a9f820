package unnamed

import android.location.Location
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Resolves each system geofence break against the planted geofences: a break of the planted fence
 * of its type gets that fence; a break of an earlier fence of that type (one the system still
 * held) becomes an [OldGeofenceErrorEvent] naming the planted one, so that it is planted again; a
 * break of a type with no planted fence passes as it came. Other events pass unchanged.
 */
class GeofenceBreakResolverFilter @Inject constructor(
    private val geofenceManager: GeofenceManager,
) {
    private val logger = LoggerFactory.create("DD.GeofenceBreakResolver")

    fun resolveGeofenceBreaks(upstream: Flow<Event>): Flow<Event> = flow {
        upstream.collect { event ->
            if (event is GeofenceBreakEvent) {
                emit(resolve(event))
            } else {
                emit(event)
            }
        }
    }

    private suspend fun resolve(event: GeofenceBreakEvent): Event {
        val planted = geofenceManager.geofenceEvents().first()
            .firstOrNull { it.geofenceId.type == event.geofenceId.type }
            ?: return event
        if (planted.geofenceId == event.geofenceId) {
            return event.copy(geofence = planted)
        }
        logger.log("Break of an old geofence", mapOf("event" to event.toString()))
        return OldGeofenceErrorEvent(event.time, event.geofenceId, event.location.toEventLocation(event.time), planted)
    }

    private fun Location.toEventLocation(time: DrivingState) =
        EventLocation(latitude, longitude, if (hasAccuracy()) accuracy else null, time)
}
