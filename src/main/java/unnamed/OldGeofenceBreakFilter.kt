package unnamed

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Lets only the latest geofence break through: a break (system or manual) older than the last one
 * passed is dropped. Breaks of equal time pass; other events pass unchanged.
 */
class OldGeofenceBreakFilter @Inject constructor() {
    private val logger = LoggerFactory.create("DD.OldGeofenceBreakFilter")

    /**
     * Kept across every flow this instance returns.
     */
    private var lastBreak: DrivingState? = null

    fun filterAllButLastGeofenceBreak(upstream: Flow<Event>): Flow<Event> = flow {
        upstream.collect {
            if (it is GeofenceBreakEvent || it is ManualGeofenceBreakEvent) {
                val last = lastBreak
                if (last != null && last > it.time) {
                    logger.log("Dropped old geofence break", mapOf("event" to it.toString()))
                } else {
                    lastBreak = it.time
                    emit(it)
                }
            } else {
                emit(it)
            }
        }
    }
}
