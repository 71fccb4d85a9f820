package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.api.trip.model.Trip
import com.dratetec.mobilesdk.ubi.api.trip.model.TripOverview
import android.util.Range
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

internal interface TripRepository {
    fun getTripList(): Flow<List<TripOverview>>

    suspend fun countTripsInRange(range: Range<ZonedDateTime>): Int

    suspend fun refreshTripList()

    fun getTrip(tripId: String): Flow<Trip?>

    /**
     * Corrects trip mode.
     *
     * @param tripId            The ID of the trip for which mode is being corrected.
     * @param transitMode       A [TransitMode] enum value to set as the corrected [TransitMode].
     * @param operatorMode      A [OperatorMode] enum value to set as the corrected [OperatorMode].
     * @param didPassengerUseDriversPhone A Boolean value representing whether a passenger was using
     * the driver's phone for this trip.
     */
    suspend fun correctTripMode(
        tripId: String,
        transitMode: TransitMode,
        operatorMode: OperatorMode,
        didPassengerUseDriversPhone: Boolean,
    )

    suspend fun refreshTrip(tripId: String)

    suspend fun refreshLastTrip()

    suspend fun refreshLastDrive()

    fun getLastTrip(): Flow<Trip?>

    fun getLastDrive(): Flow<Trip?>
}
