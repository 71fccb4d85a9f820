package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The detector's ended trips held for the life of the process, newest first: what the detector's
 * hand wiring used before [TripRepository] kept them in the drive detector's database. The clock
 * is the wiring's; nothing here reads it.
 */
class TripStore(@Suppress("unused") private val clock: DriveDetectorClock) : TripRepositoryContract {
    private val trips = MutableStateFlow<List<Trip2>>(emptyList())

    override suspend fun saveTrip(trip: Trip2) {
        trips.update { (listOf(trip) + it).sortedByDescending(Trip2::stopTime) }
    }

    override fun observeTrips(tripId: Long): Flow<List<Trip2>> = trips.map { it.take(tripId.toInt()) }

    override suspend fun clearTrip(tripId: Long, stopTime: Long) {
        trips.update { it.take(tripId.toInt()) }
    }
}
