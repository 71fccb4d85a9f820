/*
 * Turns a mixed event stream into a stationarity verdict. Location events are picked out, and only
 * usable, valid fixes pass. Those fixes are kept in a moving window of config.monitorWindow, and
 * each window is classified. The result is held in an eagerly started StateFlow exposed as
 * tracker, so collection begins at construction and a None verdict is available before any sample
 * arrives.
 */
package unnamed

import unnamed.LocationEvent as LocationSample
import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Keeps a rolling window of usable samples and emits [Stationarity] based on
 * whether speed and distance to the latest sample stay within the
 * configured thresholds.
 */
class StationaryDetector(
    scope: CoroutineScope,
    events: Flow<Any>,
    private val config: Tracking.Config,
) : Tracking {

    /**
     * Filtering runs before windowing, so rejected fixes never enter the window or count toward
     * its span.
     */
    private val state: StateFlow<StationaryResult> =
        ValidSampleFlow(events)
            .filter { sample ->
                sample.data.isUsable() && sample.data.isValid
            }
            .movingWindow(windowMs = config.monitorWindow)
            .map(::classify)
            .stateIn(
                scope,
                SharingStarted.Companion.Eagerly,
                StationaryResult(DrivingState.Parked, Stationarity.None)
            )

    override val tracker: StateFlow<StationaryResult> = state

    /**
     * The list's first and last samples decide whether the window spans minDuration; an empty list
     * yields Stationarity.None.
     */
    private fun classify(list: List<LocationSample>): StationaryResult {
        val first = list.firstOrNull()
        val latest = list.lastOrNull()
        if (first == null || latest == null) {
            return StationaryResult(time = DrivingState.Parked, stationarity = Stationarity.None)
        }
        // Window does not yet span the minimum duration.
        if (latest.time.elapsedSince(first.time) < config.minDuration) {
            // A span shorter than minDuration gives no verdict yet: None, stamped with the latest
            // time.
            return StationaryResult(time = latest.time, stationarity = Stationarity.None)
        }
        // Checks every sample less than minDuration older than the latest, the latest included.
        // Each must be slower than maxSpeed and nearer than maxDistance to the latest fix, so one
        // fast or distant sample gives NotStationary. For example, with maxDistance 20, a recent
        // sample 25 away fails.
        val stationary = list
            .filter { latest.time.elapsedSince(it.time) < config.minDuration }
            .all { cand ->
                val near = cand.data.speed < config.maxSpeed &&
                    cand.data.toPoint()
                        .let {
                            val distance = it.distanceTo(latest.data.toPoint())
                            val within = distance < config.maxDistance
                            within
                        }
                near
            }
        return StationaryResult(
            time = latest.time,
            stationarity = if (stationary) Stationarity.Stationary else Stationarity.NotStationary
        )
    }
}

/** A location event's fix, as this file reads it. */
private val LocationSample.data: Location get() = payload

/**
 * Keeps only [LocationSample] events.
 */
private class ValidSampleFlow(private val upstream: Flow<Any>) : Flow<LocationSample> {
    /**
     * Forwards LocationSample events in upstream order and silently drops every other type.
     */
    override suspend fun collect(collector: FlowCollector<LocationSample>) {
        upstream.collect { next ->
            when (next) {
                is LocationSample -> collector.emit(next)
            }
        }
    }
}
