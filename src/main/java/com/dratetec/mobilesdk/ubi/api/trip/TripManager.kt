package com.dratetec.mobilesdk.ubi.api.trip

import android.util.Range
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TripOverview
import com.dratetec.mobilesdk.ubi.api.trip.model.Trip
import kotlinx.coroutines.flow.Flow
import java.time.ZonedDateTime

/**
 * Manages trip data.
 */
interface TripManager {

    /**
     * Returns a flow of all recorded trips.
     */
    fun getTripList(): Flow<List<TripOverview>>

    /**
     * Manually triggers a fetch of all trip data.
     */
    suspend fun refreshTripList()

    /**
     * Returns a flow of details for a specific trip by trip ID.
     *
     * @param tripId The ID of the trip to fetch details for.
     */
    fun tripDetails(tripId: String): Flow<Trip?>

    /**
     * Returns a flow of the last trip recorded.
     */
    fun getLastTrip(): Flow<TripOverview?>

    /**
     * Manually triggers a fetch of the last recorded trip.
     */
    suspend fun refreshLastTrip()

    /**
     * Returns a flow of the last drive recorded.
     */
    fun getLastDrive(): Flow<TripOverview?>

    /**
     * Manually triggers a fetch of the last drive.
     */
    suspend fun refreshLastDrive()

    /**
     * Fetches the count of trips within the given time range.
     *
     * @param range The interval ([Range]) of [ZonedDateTime] for which to count trips.
     * @return The number of trips found.
     */
    suspend fun tripCount(range: Range<ZonedDateTime>): Int

    /**
     * Manually triggers a fetch of a single trip for the provided trip ID.
     *
     * @param tripId The ID of the trip to fetch details for.
     */
    suspend fun refreshTripDetails(tripId: String)

    /**
     * Corrects the transit and operator mode for a given trip.
     *
     * @param tripId The ID of the trip to correct.
     * @param transitMode The correct [TransitMode] to apply.
     * @param operatorMode The correct [OperatorMode] to apply.
     * @param didPassengerUseDriversPhone Whether the passenger used the driver's phone during the trip.
     */
    suspend fun correctTripMode(tripId: String,
                                transitMode: TransitMode,
                                operatorMode: OperatorMode,
                                didPassengerUseDriversPhone: Boolean = false)
}
