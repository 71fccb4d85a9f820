package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

/**
 * The drive detector's trips: one runs from a start to a stop of driving and keeps its last fix;
 * ended trips are stored.
 */
interface TripManager2 {
    /** Ends any running trip and starts one at [time]. */
    suspend fun startTrip(time: DrivingState)

    /** Ends the running trip at [time]. */
    suspend fun stopTrip(time: DrivingState)

    /** A fix during the running trip becomes its last location. */
    suspend fun addLocation(location: LocationEvent)

    /** Drops stored trips beyond the newest [keep] (the repository takes no account of [maxAge]). */
    suspend fun pruneTrips(keep: Long, maxAge: Duration)

    /** The newest [count] stored trips, newest first, again at each change. */
    fun latestTrips(count: Int): Flow<List<Trip2>>
}
