/*
 * Keeps a local trip store in step with two remote trip services and exposes stored trips as
 * flows. Reads observe tripDao, map rows into Trip or TripOverview models using the configured
 * event types, drop repeats and run upstream on dispatchers.io. Refresh methods take the driver id
 * from authenticationManager.awaitLoggedIn(), fetch from the network and write the result into
 * tripDao under the shared tripReads lock, so the observing flows re-emit. A server 404 on a
 * single-trip call is rethrown as TripNotFoundError.
 */
package com.dratetec.mobilesdk.ubi.internal

import android.util.Range
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.generic.error.ServerError
import com.dratetec.mobilesdk.core.internal.awaitLoggedIn
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbiConfiguration
import com.dratetec.mobilesdk.ubi.api.trip.error.TripNotFoundError
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.Trip
import com.dratetec.mobilesdk.ubi.api.trip.model.TripOverview
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEntity
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.OperatorModeApiModel
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.TripDetailsCorrectionApiModel
import java.time.ZonedDateTime
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.Clocks
import unnamed.CoroutineDispatchers

internal class TripRepositoryImpl @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val configuration: TrueMotionUbiConfiguration,
    private val tripDao: TripDao,
    private val tripListService: TripApi2,
    private val tripDetailsService: TripApi,
    private val clocks: Clocks,
    private val dispatchers: CoroutineDispatchers,
) : TripRepository {
    // One trip or trip list read and its store at a time, so an earlier reply that comes in last
    // never replaces a later one (a correction's own read); the class's, so the sign-out's clear
    // of the trips (DatabaseModule) waits for a read under way.
    internal companion object {
        val tripReads = Mutex()
    }

    /**
     * Resolves the operator and transit modes of this trip.
     */
    private fun TripEntity.resolveModes(): Pair<OperatorMode, TransitMode> {
        val operatorModePrediction = this.getOperatorModePrediction().toOperatorMode()
        val operatorModeCorrection = this.getOperatorModeCorrection().toOperatorMode()
        val transitModePrediction = this.getTransitModePrediction().toTransitMode()
        val transitModeCorrection = this.getTransitModeCorrection().toTransitMode()

        // The operator mode is resolved first because resolving the transit mode takes that result
        // as input, along with the raw operator correction.
        return TripModeResolver.resolveOperatorMode(operatorModePrediction, operatorModeCorrection)
            .let { operatorMode ->
                operatorMode to TripModeResolver.resolveTransitMode(
                    operatorMode,
                    operatorModeCorrection,
                    transitModePrediction,
                    transitModeCorrection
                )
            }
    }

    /** Treats a trip without routes as absent. */
    private fun TripDetailsDataModel?.nonEmptyTrip(): TripDetailsDataModel? =
        this?.takeIf { it.route.isNotEmpty() }

    /**
     * A stored trip whose route list is empty maps to null, so it looks the same as a missing
     * trip. distinctUntilChanged skips a Trip equal to the previous one when the DAO re-emits.
     */
    private fun tripFlow(id: String): Flow<Trip?> {
        return tripDao.observeTrip(id)
            .map { trip ->
                trip.nonEmptyTrip()
            }
            .map { trip ->
                trip?.let { Trip(it, configuration.tripEventTypes) }
            }
            .distinctUntilChanged()
            .flowOn(dispatchers.io)
    }

    /**
     * conflate lets a slow collector skip straight to the newest trip value.
     */
    override fun getTrip(tripId: String): Flow<Trip?> = tripFlow(tripId)
        .conflate()

    /**
     * Only asks the server and returns its tripCount; nothing is stored. The bounds are sent as
     * epoch seconds, so any fraction of a second in the range is dropped.
     */
    override suspend fun countTripsInRange(range: Range<ZonedDateTime>): Int =
        withContext(dispatchers.io) {
            val driverId = authenticationManager.awaitLoggedIn().driverId
            return@withContext tripListService.getTripList(
                driverId = driverId,
                startAt = range.lower.toEpochSecond(),
                endAt = range.upper.toEpochSecond(),
            ).data.tripCount
        }

    override suspend fun refreshTrip(tripId: String): Unit = withContext(dispatchers.io) {
        // The lock is taken before the network call, so this reply is stored before another
        // refresh can start its own read.
        tripReads.withLock {
        val response = try {
            tripDetailsService
                .getTrip(tripId = tripId)
        } catch (error: ServerError) {
            // Only a 404 is mapped to TripNotFoundError; any other ServerError, and any other
            // exception, propagates unchanged, and nothing is stored.
            when {
                error.errorCode == 404 -> throw TripNotFoundError(tripId)
                else -> throw error
            }
        }
        tripDao.deleteTripCascade(response.data.toTripEntity())
        }
    }

    override suspend fun refreshTripList(): Unit = withContext(dispatchers.io) {
        val driverId = authenticationManager.awaitLoggedIn().driverId
        // The window ends now by the injected clock and reaches back tripDataRangeInDays days;
        // with 30, it runs from 30 days ago up to now. Building it before taking the lock keeps
        // the login wait out of the locked section.
        val endDate = ZonedDateTime.now(clocks.clock)
        val startDate = endDate.minusDays(configuration.tripDataRangeInDays)

        tripReads.withLock {
        tripListService.getTripList(
            driverId = driverId,
            startAt = startDate.toEpochSecond(),
            endAt = endDate.toEpochSecond(),
        ).data.trips
            .map { trip -> trip.toTripEntity() }
            .also { trips ->
                tripDao.clearTrips(trips)
            }
        }
    }

    /**
     * Only posts the correction, stamped in epoch seconds from the injected clock. This method
     * writes nothing to tripDao, so stored trips change only on a later refresh.
     */
    override suspend fun correctTripMode(
        tripId: String,
        transitMode: TransitMode,
        operatorMode: OperatorMode,
        didPassengerUseDriversPhone: Boolean,
    ) {
        withContext(dispatchers.io) {
            try {
                tripDetailsService.postCorrection(
                    tripId = tripId,
                    tripCorrection = TripDetailsCorrectionApiModel(
                        transitMode = transitMode.toTransitModeApiModel(),
                        operatorMode = operatorMode.toOperatorModeApiModel(),
                        timestamp = clocks.clock.instant().epochSecond,
                        didPassengerUseDriversPhone = didPassengerUseDriversPhone,
                    ),
                )
            } catch (error: ServerError) {
                when {
                    error.errorCode == 404 -> throw TripNotFoundError(tripId)
                    else -> throw error
                }
            }
        }
    }

    /** Return Last drive of DRIVER mode and CAR transit mode */
    override fun getLastDrive(): Flow<Trip?> {
        return tripDao.observeTripEvents()
            .map {
                // The trip kept must resolve to both DRIVER and CAR. Among those, the first entity
                // with a non-null id wins, so the order of the DAO's list decides which trip
                // counts as last.
                it.filter { trip ->
                    val (operatorMode, transitMode) = trip.resolveModes()
                    operatorMode == OperatorMode.DRIVER && transitMode == TransitMode.CAR
                }.firstNotNullOfOrNull { tripEntity ->
                    tripEntity.getId()
                }
            }
            .distinctUntilChanged()
            .transformLatest { tripId ->
                emitAll(if (!tripId.isNullOrEmpty()) tripFlow(tripId) else flowOf(null))
            }.flowOn(dispatchers.io)
    }

    override fun getLastTrip(): Flow<Trip?> {
        // Applies the same empty-route rule as tripFlow to one nullable summary row, but without
        // conflate.
        return tripDao.observeTripEventSummaries()
            .map {
                it.nonEmptyTrip()
            }.map {
                it?.let { Trip(it, configuration.tripEventTypes) }
            }.distinctUntilChanged()
            .flowOn(dispatchers.io)
    }

    /**
     * Unlike the single-trip flows, entries are not filtered by route; every stored row becomes an
     * overview.
     */
    override fun getTripList(): Flow<List<TripOverview>> =
        tripDao.observeTrips()
            .map { trips ->
                trips.map {
                    it.toTripOverview(configuration.tripEventTypes)
                }
            }
            .distinctUntilChanged()
            .flowOn(dispatchers.io)

    override suspend fun refreshLastDrive() = withContext(dispatchers.io) {
        val driverId = authenticationManager.awaitLoggedIn().driverId
        val endDate = ZonedDateTime.now(clocks.clock)
        val startDate = endDate.minusDays(configuration.tripDataRangeInDays)

        // Asks for at most one DRIVER trip in the window. Lowercasing with Locale.US keeps the
        // sent text the same on any device locale. This lookup is not under tripReads; only the
        // follow-up refresh takes the lock.
        val lastDriveTripId = tripListService.getTripList(
            driverId = driverId,
            startAt = startDate.toEpochSecond(),
            endAt = endDate.toEpochSecond(),
            limit = 1,
            operatorMode = OperatorModeApiModel.DRIVER.serialName.lowercase(Locale.US)
        ).data.trips.firstOrNull()?.tripId

        // With a matching id, only that trip is refreshed. With no match, the whole list for the
        // window is refreshed instead.
        if (lastDriveTripId != null) {
            refreshTrip(lastDriveTripId)
        } else {
            refreshTripList()
        }
    }

    /**
     * Same as refreshLastDrive but without an operator filter. The lookup runs in the caller's
     * context, while refreshTrip and refreshTripList switch to dispatchers.io themselves.
     */
    override suspend fun refreshLastTrip() {
        val driverId = authenticationManager.awaitLoggedIn().driverId
        val endDate = ZonedDateTime.now(clocks.clock)
        val startDate = endDate.minusDays(configuration.tripDataRangeInDays)

        val lastTripId = tripListService.getTripList(
            driverId = driverId,
            startAt = startDate.toEpochSecond(),
            endAt = endDate.toEpochSecond(),
            limit = 1,
        ).data.trips.firstOrNull()?.tripId

        if (lastTripId != null) {
            refreshTrip(lastTripId)
        } else {
            refreshTripList()
        }
    }
}
