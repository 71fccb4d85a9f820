/*
 * Turns a stream of location events into a coarse speed level. Location events with an accuracy of
 * 90 m or better are collected in a rolling window, where a point that makes a sharp turn is
 * dropped. Each window is summarized by comparing its newest fix with the older ones. The per-pair
 * speeds are classified into a level and exposed as a state flow, which switches between live
 * results and a fixed idle value whenever the effective configuration changes.
 */
package unnamed

import unnamed.EffectiveConfigSource as SdkConfiguration
import kotlin.math.abs
import kotlin.math.min
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import android.location.Location

class DrivingStateTracker(
    sdkConfiguration: SdkConfiguration,
    scope: CoroutineScope,
    events: Flow<*>,
    private val config: CoarseSpeedMonitor.Config,
) : CoarseSpeedMonitor {
    private val filteredEvents = events
        .filterIsInstance<LocationEvent>()
        .filter { it.payload.isAccurateFix() }
        .windowedScan(
            windowSize = config.windowSize,
            maxAge = config.maxAge,
            ::accumulateIfNoiseFree,
        )
        .map(::summarize)
        .filterNotNull()

    /**
     * transformLatest cancels the previous inner flow when a new configuration arrives, so
     * toggling the feature switches the source. stateIn with Eagerly starts collecting at once and
     * holds Initial/None until the first emission.
     */
    override val state: StateFlow<CoarseSpeedEvent> = sdkConfiguration.effectiveConfig.transformLatest { configuration ->
        val dataFlow = if (configuration.isCoarseSpeedEnabled()) {
            filteredEvents
        } else {
            flow {
                emit(CoarseSpeedEvent(DrivingState.Initial, CoarseSpeedLevel.None))
                // Suspends forever so the idle value stays current until the next configuration
                // cancels this flow.
                awaitCancellation()
            }
        }

        emitAll(dataFlow)
    }.stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = CoarseSpeedEvent(DrivingState.Initial, CoarseSpeedLevel.None),
    )

    private fun accumulateIfNoiseFree(state: List<LocationEvent>, event: LocationEvent): List<LocationEvent> {
        return state
            .dropJumpedPoint(event)
            .plus(event)
            .trim(SETTLE_DURATION)
    }

    private fun summarize(events: RoughEvents): CoarseSpeedEvent? {
        // An empty window yields null, which filterNotNull drops.
        val target = events.lastOrNull() ?: return null
        val accelerations = events.mapNotNull { event ->
            if (event == target) {
                null
            } else {
                accelerationBetween(target, event)
            }
        }

        return CoarseSpeedEvent(
            time = target.time,
            coarseSpeed = accelerations.takeIf { it.isNotEmpty() }?.let(::classify) ?: return null,
        )
    }

    private fun accelerationBetween(first: LocationEvent, second: LocationEvent): Double? {
        // Subtracts a quarter of the two accuracy radii so that jitter within the fixes' error
        // does not count as movement. For fixes 20 m apart with 10 m accuracy each, this gives 20
        // − 5 = 15 m.
        val distanceBetween = (first.payload.distanceTo(second.payload) - ((first.payload.accuracy + second.payload.accuracy) * 0.25f))
        if (distanceBetween <= 0.0f) return null

        val delta = first.time.elapsedSince(second.time).toDouble(DurationUnit.SECONDS)
        if (delta <= 0.0) {
            return null
        }

        // The result is in metres per second: 15 m over 3 s gives 5.0.
        return distanceBetween / delta
    }

    private fun classify(accelerations: List<Double>): CoarseSpeedLevel {
        // The checks run in order and the first match wins. Each count test needs at least four
        // qualifying samples.
        if (accelerations.size < config.minSamples) {
            return CoarseSpeedLevel.None
        }

        if (accelerations.count { it > 90.0 } > 3) {
            return CoarseSpeedLevel.High
        }

        if (accelerations.count { it > 4.02f } > 3) {
            return CoarseSpeedLevel.Vehicle
        }

        // Five values of 3.0 pass neither count test above, but their mean and middle sorted value
        // are 3.0 and their max is below 90, so they are classified as Ambiguous.
        if (
            accelerations.average() > 2.24f &&
            accelerations.sorted()[accelerations.size / 2] > 2.24f &&
            accelerations.max() < 90
        ) {
            return CoarseSpeedLevel.Ambiguous
        }

        // Four values of 1.0 fail the Ambiguous mean test, and all four are under 5.36, giving
        // Low.
        return if (accelerations.count { it < 5.36f } > 3) {
            CoarseSpeedLevel.Low
        } else {
            CoarseSpeedLevel.None
        }
    }

    private fun Location.isAccurateFix(): Boolean {
        return hasAccuracy() && accuracy <= MINIMUM_ACCEPTABLE_ACCURACY_METERS
    }

    // Removes the first occurrence of the latest point when the new point makes a sharp turn
    private fun RoughEvents.dropJumpedPoint(newEvent: LocationEvent): RoughEvents {
        return if (isSharpBend(newEvent)) {
            minus(last())
        } else {
            this
        }
    }

    private fun RoughEvents.isSharpBend(newEvent: LocationEvent): Boolean {
        if (size < 2) {
            return false
        }

        val oldest = this[size - 2]
        val recent = last()

        return headingDelta(oldest, recent, newEvent) > 100f
    }

    private fun headingDelta(oldest: LocationEvent, recent: LocationEvent, newEvent: LocationEvent): Float {
        val oldBearing = oldest.payload.bearingTo(recent.payload)
        val newBearing = recent.payload.bearingTo(newEvent.payload)
        val delta = abs(oldBearing - newBearing)
        // Folds the difference into the range 0–180 degrees. Bearings of 170 and −170 differ by
        // 340, which becomes 20.
        return min(delta, 360f - delta)
    }

    private companion object {
        private const val MINIMUM_ACCEPTABLE_ACCURACY_METERS = 90f
        val SETTLE_DURATION = 800.milliseconds
    }
}
