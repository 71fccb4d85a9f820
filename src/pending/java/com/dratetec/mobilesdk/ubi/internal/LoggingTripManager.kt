package com.dratetec.mobilesdk.ubi.internal

import android.util.Range
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.ApiLog
import com.dratetec.mobilesdk.ubi.api.trip.TripManager
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import java.time.ZonedDateTime
import unnamed.i2a
import unnamed.ki1

/**
 * Logging adapter over [TripManager]: every call goes straight to the delegate and is
 * logged through [ApiLog]; the trip list, last drive and last trip flows are shared in the given scope.
 */
class LoggingTripManager(
    private val delegate: TripManager,
    private val apiLogger: ApiLogger,
    scope: ki1,
) : TripManager {

    /**
     * Built once on first read and the same wrapped flow is returned after that; nothing is
     * wrapped if the property is never read.
     */
    override val tripList by lazy {
        i2a.a(ApiLog.logFlow(delegate.tripList, apiLogger, "tripList", formatter = TripIdListFormatter), scope)
    }

    override val lastDrive by lazy {
        i2a.a(ApiLog.logFlow(delegate.lastDrive, apiLogger, "lastDrive", formatter = LastDriveIdMapper), scope)
    }

    override val lastTrip by lazy {
        i2a.a(ApiLog.logFlow(delegate.lastTrip, apiLogger, "lastTrip", formatter = LastTripIdMapper), scope)
    }

    /**
     * Not lazy: every call wraps a fresh delegate flow, and the tripId is logged with that call's
     * inputs.
     */
    override fun tripDetails(tripId: String) =
        ApiLog.logFlow(
            delegate.tripDetails(tripId), apiLogger, "tripDetails",
            inputs = mapOf("tripId" to tripId),
            formatter = TripIdMapper,
        )

    override suspend fun refreshTripList() =
        ApiLog.logSuspend(apiLogger, "refreshTripList") { delegate.refreshTripList() }

    override suspend fun refreshTripDetails(tripId: String) =
        ApiLog.logSuspend(apiLogger, "refreshTripDetails", inputs = mapOf("tripId" to tripId)) {
            delegate.refreshTripDetails(tripId)
        }

    override suspend fun refreshLastDrive() =
        ApiLog.logSuspend(apiLogger, "refreshLastDrive") { delegate.refreshLastDrive() }

    override suspend fun refreshLastTrip() =
        ApiLog.logSuspend(apiLogger, "refreshLastTrip") { delegate.refreshLastTrip() }

    /**
     * Each input is turned into a string for the log inputs map; the boolean logs as "true" or
     * "false".
     */
    override suspend fun correctTripMode(
        tripId: String,
        transitMode: TransitMode,
        operatorMode: OperatorMode,
        didPassengerUseDriversPhone: Boolean,
    ) =
        ApiLog.logSuspend(
            apiLogger, "correctTripMode",
            inputs = mapOf(
                "tripId" to tripId, "transitMode" to transitMode.toString(),
                "operatorMode" to operatorMode.toString(),
                "didPassengerUseDriversPhone" to didPassengerUseDriversPhone.toString(),
            ),
        ) { delegate.correctTripMode(tripId, transitMode, operatorMode, didPassengerUseDriversPhone) }

    /**
     * The delegate's count is returned through logSuspend. The range logs in Range's "[lower,
     * upper]" form.
     */
    override suspend fun tripCount(range: Range<ZonedDateTime>): Int =
        ApiLog.logSuspend(apiLogger, "tripCount", inputs = mapOf("range" to range.toString())) {
            delegate.tripCount(range)
        }
}
