/*
 * Keeps a user geofence around the device's latest accepted location and a parked geofence where a
 * trip ended, replanting them as events arrive. start runs four loops side by side: one requests
 * GPS until a user fence exists, one plants both fences when a recent trip ends, one dispatches
 * source events, and one shrinks the user fence after a quiet spell. Every location path ends in
 * handleLocation, which filters the location and picks a reason to replant. Accepted locations go
 * into a one-slot channel that the shrink loop watches, and all fence writes go through
 * geofenceManager.
 */
package unnamed

import unnamed.DriveDetectorClock as TimeProvider
import unnamed.LoggerFactory.createLogger
import android.location.Location
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

class GeofenceUpdater2
@Inject
constructor(
    private val geofenceManager: GeofenceManager,
    private val eventSource: EventSource,
    private val tripManager: TripManager2,
    private val gpsRequester: GpsRequester,
    private val wakelockRequester: WakelockRequester,
    private val timeProvider: TimeProvider,
) : GeofenceUpdater {

    private val logger = createLogger("DD.GeofenceUpdater")
    // One slot with DROP_OLDEST means a send never waits for room; an unconsumed location is
    // simply replaced by the newer one.
    private val recentLocations = Channel<LocationEvent>(capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // coroutineScope returns only when all four loops finish, and an uncaught failure in one
    // cancels the rest.
    override suspend fun start() {
        coroutineScope {
            launch { ensureUserGeofence() }
            launch { observeTripEnd() }
            launch { collectEvents() }
            launch { shrinkUserIfNoLocation() }
        }
    }

    private companion object GeofenceFactory {

        val locationTimeout = 20.seconds

        /**
         * A parked fence fires on entering, has no initial trigger and always uses a 125 radius.
         */
        private fun createParkedFence(location: EventLocation) =
            Geofence2(
                geofenceId = GeofenceId(type = GeofenceType.Parked, plantTime = location.timestamp),
                transition = CachedLocationRecord.Enter,
                initialTrigger = null,
                location = location,
                radius = 125f,
            )

        /**
         * The fence id's plant time is the location timestamp, so fences planted from different
         * fixes get distinct ids.
         */
        private fun createUserFence(location: EventLocation, radius: Float) =
            Geofence2(
                geofenceId = GeofenceId(type = GeofenceType.User, plantTime = location.timestamp),
                transition = CachedLocationRecord.Exit,
                initialTrigger = CachedLocationRecord.Exit,
                location = location,
                radius = radius,
            )
    }

    // Radius is speed times the time left until locationTimeout since the fix, clamped to
    // 125..500. Example: speed 10 with a fix 5 s old gives 10 × 15 = 150. A fix older than 20 s
    // gives a negative product, so the result is 125, and so is a missing speed.
    private fun computeRadius(location: Location): Float {
        val speed = LocationMath.speedOf(location) ?: return 125f
        val waitedLongEnough =
            locationTimeout -
                timeProvider.now().durationSince(LocationMath.timeOf(location))
        return (speed * waitedLongEnough.toDouble(DurationUnit.SECONDS).toFloat())
            .coerceIn(125f, 500f)
    }

    // True only when the new accuracy is known and either the fence has none or the new value is
    // more than 3 lower. Example: fence 20, new 16 gives 19 < 20, true; new 18 gives 21, false.
    private fun isAccuracyWorse(geofence: Geofence2, accuracy: Float?): Boolean =
        accuracy != null && (geofence.location.accuracy == null || /* margin */ accuracy + 3f < geofence.location.accuracy!!)

    // Both must hold: the fence is more than 25 larger than the new radius (300 against 250
    // passes), and the location is more than locationTimeout newer than the fence.
    private fun isFenceTooBig(geofence: Geofence2, location: EventLocation, radius: Float): Boolean =
        geofence.radius - radius > 25f && location.time.durationSince(geofence.location.time) > locationTimeout

    private suspend fun handleLocation(location: LocationEvent, reason: TriggerReason) {
        val accuracy = LocationMath.accuracyOf(location.payload)
        // Geofence breaks skip the accuracy gate; other reasons need a known accuracy of at most
        // 250.
        if (reason != TriggerReason.GeofenceBreak && (accuracy == null || accuracy > 250f)) {
            logger.debug("Ignore inaccurate location")
            return
        }
        val userFence = geofenceManager.userGeofenceFlow().first()
        val converted = location.toPresentation()
        // This stops a late or replayed event from replacing a fence planted from a newer fix.
        if (userFence != null && userFence.location.time.compareTo(converted.time) > 0) {
            logger.debug("Ignore location older than current geofence")
            return
        }
        // A shrink event already comes from the channel, and reposting it would restart the shrink
        // loop's wait with its own output.
        if (reason != TriggerReason.NoRecentLocation) {
            postRecentLocation(location)
        }
        val radius = computeRadius(location.payload)
        // The first matching case wins, and a null reason means no fence is planted. Shrinking
        // only applies while the fence is larger than the 125 minimum.
        val reasonText = when {
            userFence == null -> "noUserFence"
            reason == TriggerReason.GeofenceBreak -> "geofenceBreak"
            reason == TriggerReason.NoRecentLocation && userFence.radius > 125f -> "shrink"
            isAccuracyWorse(userFence, accuracy) -> "accuracy"
            isFenceTooBig(userFence, converted, radius) -> "maybeTooBig"
            else -> null
        } ?: return
        logger.debug(
            "Planting user geofence",
            mapOf(
                "reason" to reasonText,
                "radius" to radius.toString(),
                "event" to location.toString(),
            ),
        )
        geofenceManager.addGeofence(createUserFence(converted, radius))
    }

    // The user fence starts at the minimum radius here, not one computed from speed.
    private suspend fun onEndTrip(location: EventLocation) {
        logger.info("onEndTrip", mapOf("location" to location.toString()))
        geofenceManager.addGeofence(createUserFence(location, 125f))
        geofenceManager.addGeofence(createParkedFence(location))
    }

    private fun postRecentLocation(location: LocationEvent) {
        // With a drop-oldest buffer, a send can fail only if the channel is closed; a failure is
        // logged and not thrown.
        recentLocations.trySend(location).logFailure(logger, "postRecentLocation")
    }

    // Boot, Play services data being cleared and error code 1000 all lead here. ensureUserGeofence
    // runs only at start, so after a reset a new user fence comes only from a later location or
    // trip end.
    private suspend fun resetUserGeofence() {
        geofenceManager.removeGeofences(GeofenceType.Parked)
        geofenceManager.removeGeofences(GeofenceType.User)
    }

    // Events are handled one at a time, in order; a slow handler holds back the next event.
    private suspend fun collectEvents() {
        eventSource.events().collect { event ->
            when (event) {
                is BootEvent -> onBoot()
                is DataClearedEvent -> onDataCleared(event)
                is GeofenceBreakEvent -> onGeofenceBreakEvent(event)
                is GeofenceErrorEvent -> onGeofenceError(event)
                is ManualGeofenceBreakEvent -> onGeofenceBreak(event)
                is OldGeofenceErrorEvent -> onOldGeofenceError(event)
                is LocationEvent -> onLocation(event)
            }
        }
    }

    private suspend fun onDataCleared(event: DataClearedEvent) {
        logger.info("onDataClearedEvent", mapOf("event" to event.toString()))
        if (event.packageName == "com.google.android.gms") resetUserGeofence()
    }

    private suspend fun requestGpsUntilUserGeofence() {
        // The whole wait is capped at 3 minutes, and the timeout exception ends up in
        // ensureUserGeofence's runCatching. The finally block stops GPS and releases the wakelock
        // on success, timeout or cancellation.
        withTimeout(3.minutes) {
            logger.debug("requestGpsUntilUserGeofence")
            val wakelock = wakelockRequester.createHandle()
            val gpsRequest = gpsRequester.subscribe()
            try {
                wakelock.acquire()
                gpsRequest.addRequest(interval = 10.seconds, active = true)
                // This only waits; the fence itself must be planted elsewhere, such as
                // handleLocation or onEndTrip.
                val userFence = geofenceManager.userGeofenceFlow().first { it != null }
                logger.debug("Got user geofence", mapOf("geofence" to userFence.toString()))
            } finally {
                gpsRequest.stop()
                wakelock.release()
            }
        }
    }

    private suspend fun ensureUserGeofence() {
        // A failure, including the 3-minute timeout, is logged here instead of cancelling the
        // sibling loops in start.
        runCatching {
                val userFence = geofenceManager.userGeofenceFlow().first()
                if (userFence == null) {
                    requestGpsUntilUserGeofence()
                } else {
                    logger.debug("User geofence exists")
                }
            }
            .onFailure { logger.warn("ensureUserGeofence failed", throwable = it) }
    }

    // Only the newest trip is checked, and only if it is not migrated or invalid. Its last
    // location must be under 5 minutes old, so an older stored trip does not replant fences.
    private suspend fun observeTripEnd() {
        tripManager.latestTrips(1)
            .mapNotNull { trips -> trips.firstOrNull { !it.isMigratedOrInvalid() }?.lastLocation }
            .filter { timeProvider.now().durationSince(it.timestamp) < 5.minutes }
            .collect { onEndTrip(it) }
    }

    private suspend fun onBoot() {
        logger.info("onBoot")
        resetUserGeofence()
    }

    private suspend fun onLocation(location: LocationEvent) {
        handleLocation(location, TriggerReason.Location)
    }

    private suspend fun onGeofenceBreak(event: ManualGeofenceBreakEvent) {
        logger.info("onGeofenceBreak", mapOf("event" to event.toString()))
        when (event.triggeringGeofence.geofenceId.type) {
            // A break with no timestamped location is dropped.
            GeofenceType.User -> handleLocation(event.toTimestamped() ?: return, TriggerReason.GeofenceBreak)
            GeofenceType.Parked -> {
                // ok, ignore
            }
        }
    }

    private suspend fun onGeofenceBreakEvent(event: GeofenceBreakEvent) {
        logger.info("onGeofenceBreak", mapOf("event" to event.toString()))
        // Unlike the manual event, the fence or its id may be missing here; that case is only
        // logged.
        when (event.geofence?.geofenceId?.type) {
            GeofenceType.User -> handleLocation(event.toTimestamped() ?: return, TriggerReason.GeofenceBreak)
            GeofenceType.Parked -> {
                // ok, ignored
            }
            null -> logger.warn("GeofenceBreakEvent.triggeringGeofence has no type")
        }
    }

    private suspend fun onGeofenceError(event: GeofenceErrorEvent) {
        logger.warn("onGeofenceErrorEvent", mapOf("event" to event.toString()))
        // No other error code changes any fence.
        if (event.errorCode == 1000) {
            resetUserGeofence()
        }
    }

    private suspend fun onOldGeofenceError(event: OldGeofenceErrorEvent) {
        logger.info("onOldGeofenceError", mapOf("event" to event.toString()))
        // The same fence is planted again, keeping its location and radius; only the id's plant
        // time becomes the event time.
        val geofence = event.currentGeofence.copy(
            geofenceId = event.currentGeofence.geofenceId.copy(
                plantTime = event.time
            )
        )
        geofenceManager.addGeofence(geofence)
    }

    // Each new location restarts the wait, so this only runs after locationTimeout without one.
    private suspend fun shrinkUserIfNoLocation() =
        recentLocations
            .receiveAsFlow()
            .collectLatest { event ->
                delay(locationTimeout)
                logger.debug("shrinkUserIfNoLocation", mapOf("event" to event.toString()))
                // Setting the time to now makes the event pass the "older than current geofence"
                // check. The NoRecentLocation reason keeps it out of the channel and selects
                // "shrink" when the fence is larger than 125.
                handleLocation(event.copy(time = timeProvider.now()), TriggerReason.NoRecentLocation)
            }

    // The reason decides three things in handleLocation: whether the accuracy gate applies,
    // whether the location is reposted and which replant case can match.
    private enum class TriggerReason {
        Location,
        GeofenceBreak,
        NoRecentLocation
    }
}
