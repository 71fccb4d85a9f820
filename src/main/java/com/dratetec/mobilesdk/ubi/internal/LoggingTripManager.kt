/*
 * Wraps a TripManager so that each call is forwarded to the delegate through logFlow or logSuspend
 * with the given ApiLogger. Call arguments are turned into a map of names to strings for the log.
 * The trip list, last drive and last trip flows are each built once, on first access, and reused
 * afterwards. Emitted values are reduced to trip ids by small formatter objects before logging.
 */
package com.dratetec.mobilesdk.ubi.internal

import android.util.Range
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.ubi.api.trip.TripManager
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import java.time.ZonedDateTime
import unnamed.shareInScope
import kotlinx.coroutines.CoroutineScope

/**
 * Logging adapter over [TripManager]: every call goes straight to the delegate and is
 * logged through [ApiLog]; the trip list, last drive and last trip flows are shared in the given scope.
 */
internal class LoggingTripManager(
    private val delegate: TripManager,
    private val apiLogger: ApiLogger,
    scope: CoroutineScope,
) : TripManager {

    /**
     * The formatter turns a null list into an empty string and any other list into its ids. For
     * example, trips with ids a and b give "[a, b]".
     */
    private val tripListFlow by lazy {
        delegate.getTripList().logFlow(apiLogger, "tripList", valueFormatter = { it?.let(TripIdListFormatter).orEmpty() }).shareInScope(scope)
    }

    /**
     * LastDriveIdMapper logs a missing drive as an empty string and otherwise logs only its id;
     * lastTripFlow below does the same with LastTripIdMapper.
     */
    private val lastDriveFlow by lazy {
        delegate.getLastDrive().logFlow(apiLogger, "lastDrive", valueFormatter = LastDriveIdMapper).shareInScope(scope)
    }

    private val lastTripFlow by lazy {
        delegate.getLastTrip().logFlow(apiLogger, "lastTrip", valueFormatter = LastTripIdMapper).shareInScope(scope)
    }

    override fun getTripList() = tripListFlow

    override fun getLastDrive() = lastDriveFlow

    override fun getLastTrip() = lastTripFlow

    /**
     * Unlike the three cached streams, each call wraps a new delegate flow, logging tripId as
     * input and each Trip by its id.
     */
    override fun tripDetails(tripId: String) =
        logFlow(
            delegate.tripDetails(tripId), apiLogger, "tripDetails",
            inputs = mapOf("tripId" to tripId),
            formatter = TripIdMapper,
        )

    override suspend fun refreshTripList() =
        logSuspend(apiLogger, "refreshTripList") { delegate.refreshTripList() }

    override suspend fun refreshTripDetails(tripId: String) =
        logSuspend(apiLogger, "refreshTripDetails", inputs = mapOf("tripId" to tripId)) {
            delegate.refreshTripDetails(tripId)
        }

    override suspend fun refreshLastDrive() =
        logSuspend(apiLogger, "refreshLastDrive") { delegate.refreshLastDrive() }

    override suspend fun refreshLastTrip() =
        logSuspend(apiLogger, "refreshLastTrip") { delegate.refreshLastTrip() }

    /**
     * The enums and the Boolean are logged through toString, so the log shows their names or
     * "true" or "false".
     */
    override suspend fun correctTripMode(
        tripId: String,
        transitMode: TransitMode,
        operatorMode: OperatorMode,
        didPassengerUseDriversPhone: Boolean,
    ) =
        logSuspend(
            apiLogger, "correctTripMode",
            inputs = mapOf(
                "tripId" to tripId, "transitMode" to transitMode.toString(),
                "operatorMode" to operatorMode.toString(),
                "didPassengerUseDriversPhone" to didPassengerUseDriversPhone.toString(),
            ),
        ) { delegate.correctTripMode(tripId, transitMode, operatorMode, didPassengerUseDriversPhone) }

    /**
     * The range is logged as a single string made from both of its ZonedDateTime ends by
     * Range.toString.
     */
    override suspend fun tripCount(range: Range<ZonedDateTime>): Int =
        logSuspend(apiLogger, "tripCount", inputs = mapOf("range" to range.toString())) {
            delegate.tripCount(range)
        }
}
