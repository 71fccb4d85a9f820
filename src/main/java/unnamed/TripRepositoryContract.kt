package unnamed

import kotlinx.coroutines.flow.Flow

/** Stores the drive detector's ended trips. */
interface TripRepositoryContract {
    suspend fun saveTrip(trip: Trip2)

    /** The newest [tripId] trips (a count), newest first, again at each change. */
    fun observeTrips(tripId: Long): Flow<List<Trip2>>

    /** Keeps the newest [tripId] trips (a count). */
    suspend fun clearTrip(tripId: Long, stopTime: Long)
}
