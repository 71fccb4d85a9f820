package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

/** Stores the drive detector's ended trips. */
interface TripRepositoryContract {
    suspend fun saveTrip(trip: Trip2)

    /** Drops trips beyond the newest [keep] and those that ended more than [maxAge] ago. */
    suspend fun pruneTrips(keep: Long, maxAge: Duration)

    /** The newest [count] trips, newest first, again at each change. */
    fun latestTrips(count: Int): Flow<List<Trip2>>
}
