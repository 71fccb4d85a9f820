package unnamed

import kotlinx.coroutines.flow.Flow

/** The drive detector's ended trips in its database, newest (highest id) first. */
interface DriveTripDao {
    suspend fun saveTrip(trip: TripEntity)

    /** The newest [limit] trips, again at each change of the table. */
    fun observeTrips(limit: Long): Flow<List<TripEntity>>

    /** Deletes all but the newest [keep] trips. */
    suspend fun clearTrip(keep: Long)
}
