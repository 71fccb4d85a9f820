/*
 * Implements TripRepositoryContract by delegating to DriveTripDao, converting Trip2 for storage.
 */
package unnamed

import unnamed.DriveTripDao as TripDao
import unnamed.Trip2 as Trip
import javax.inject.Inject
import kotlinx.coroutines.flow.map

class TripRepository @Inject constructor(private val tripDao: TripDao): TripRepositoryContract {
    override suspend fun saveTrip(trip: Trip) { tripDao.saveTrip(trip.toSizeData()) }

    /**
     * The outer map transforms each Flow emission; the inner map converts every row in that list.
     */
    override fun observeTrips(tripId: Long) = tripDao.observeTrips(tripId).map { it.map { it.toRectData() } }

    override suspend fun clearTrip(tripId: Long, stopTime: Long) { tripDao.clearTrip(tripId) }
}
