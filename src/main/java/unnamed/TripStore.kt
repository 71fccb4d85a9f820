package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The detector's ended trips, newest first, held for the life of the process (the drive
 * detector's database waits; see README). Ages are read on the detector's clock.
 */
class TripStore(private val clock: DriveDetectorClock) : TripRepositoryContract {
    private val trips = MutableStateFlow<List<Trip2>>(emptyList())

    override suspend fun saveTrip(trip: Trip2) {
        trips.update { (listOf(trip) + it).sortedByDescending(Trip2::stopTime) }
    }

    override suspend fun pruneTrips(keep: Long, maxAge: Duration) {
        val now = clock.now()
        trips.update { list ->
            list.take(keep.toInt()).filter { now.durationSince(it.stopTime) <= maxAge }
        }
    }

    override fun latestTrips(count: Int): Flow<List<Trip2>> = trips.map { it.take(count) }
}
