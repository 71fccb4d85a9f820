package com.dratetec.mobilesdk.ubi.internal

import android.util.Range
import com.dratetec.mobilesdk.ubi.api.trip.TripManager
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import java.time.ZonedDateTime
import javax.inject.Inject

/**
 * Implementation of the [TripManager] interface.
 *
 * This class serves as the internal implementation for managing trip data. It delegates
 * calls to an injected [TripRepository].
 *
 * @property repository The underlying [TripRepository] that handles the actual trip data operations.
 */
internal class TripManagerImpl @Inject constructor(
    private val repository: TripRepository
) : TripManager {

    /**
     * Provides a flow of the last drive information.
     * This property delegates to [TripRepository.lastDrive].
     */
    override fun getLastDrive()
        = repository.getLastDrive()

    /**
     * Provides a flow of the list of trips.
     * This property delegates to [TripRepository.tripList].
     */
    override fun getTripList()
        = repository.getTripList()

    /**
     * Provides a flow of the last trip information.
     * This property delegates to [TripRepository.lastTrip].
     */
    override fun getLastTrip()
        = repository.getLastTrip()

    /**
     * Provides a flow of detailed information for a specific trip identified by its `tripId`.
     * This function delegates to [TripRepository.getTrip].
     *
     * @param tripId The unique identifier of the trip for which to retrieve details.
     */
    override fun tripDetails(tripId: String) = repository.getTrip(tripId)

    /**
     * Retrieves the number of trips within a specified time range.
     * This suspend function delegates to [TripRepository.countTripsInRange].
     *
     * @param range A [Range] of [ZonedDateTime] specifying the period to count trips for.
     * @return The number of trips within the given range.
     */
    override suspend fun tripCount(range: Range<ZonedDateTime>): Int = repository.countTripsInRange(range)

    /**
     * Triggers a refresh of the last drive information.
     * This suspend function delegates the refresh operation to [TripRepository.refreshLastDrive].
     */
    override suspend fun refreshLastDrive() {
        // Only the last drive is refreshed. The trip list and last trip keep their current values
        // until their own refresh.
        repository.refreshLastDrive()
    }

    /**
     * Triggers a refresh of the last trip information.
     * This suspend function delegates the refresh operation to [TripRepository.refreshLastTrip].
     */
    override suspend fun refreshLastTrip() {
        repository.refreshLastTrip()
    }

    /**
     * Triggers a refresh of the list of trips.
     * This suspend function delegates the refresh operation to [TripRepository.refreshTripList].
     */
    override suspend fun refreshTripList() {
        // Only the list is refreshed. Individual trip details fetched through getTrip are not
        // refreshed by this call.
        repository.refreshTripList()
    }

    /**
     * Triggers a refresh of the details for a specific trip identified by its `tripId`.
     * This suspend function delegates the refresh operation to [TripRepository.refreshTrip].
     *
     * @param tripId The unique identifier of the trip to refresh.
     */
    override suspend fun refreshTripDetails(tripId: String) {
        // Refreshes one trip only. Neither lastTrip nor tripList is touched, even when this trip
        // appears in them.
        repository.refreshTrip(tripId)
    }

    /**
     * Corrects the trip mode for a trip identified by its `tripId`.
     *
     * This suspend function delegates the correction operation to [TripRepository.correctTripMode].
     * Afterwards it calls [TripRepository.refreshTrip] for the same `tripId`.
     *
     * @param tripId The unique identifier of the trip to correct.
     * @param transitMode The corrected [TransitMode] for the trip.
     * @param operatorMode The corrected [OperatorMode] for the trip.
     * @param didPassengerUseDriversPhone A boolean flag indicating if the passenger used the driver's phone.
     */
    override suspend fun correctTripMode(
        tripId: String,
        transitMode: TransitMode,
        operatorMode: OperatorMode,
        didPassengerUseDriversPhone: Boolean
    ) {
        // The correction must finish before the refresh below. Otherwise the refreshed details
        // could still hold the old modes. If this call throws, the refresh is skipped.
        repository.correctTripMode(tripId, transitMode, operatorMode, didPassengerUseDriversPhone)
        // Only this trip's details are reloaded. The trip list and last trip are not refreshed
        // here.
        repository.refreshTrip(tripId)
    }
}
