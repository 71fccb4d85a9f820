package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface Tracking {

  val tracker: TrackerState

  /**
   * Configuration for [Tracking]
   *
   * @param monitorWindow Duration that is monitored
   * @param minDuration Minimum duration, must not exceed [monitorWindow]
   * @param maxDistance Maximum distance
   * @param maxSpeed Maximum speed
   */
  data class Config(
          val monitorWindow: Duration = 4.minutes,
          val minDuration: Duration = 3.minutes,
          val maxDistance: Float = 50f,
          val maxSpeed: Float = 5.36f
  ) {
    /** Throws if [monitorWindow] is shorter than [minDuration], else returns this config. */
    fun validate(): Config {
      // Equal durations pass; the defaults pass because 4 minutes is at least 3 minutes. A failure
      // throws IllegalStateException.
      check(monitorWindow >= minDuration) { "monitorWindow < minDuration" }
      return this
    }
  }

  interface Factory {
    fun create(scope: TrackingScope, activity: ActivityFlow, config: Config): Tracking
  }
}

/** What [Tracking] keeps: the stationary reading. */
typealias TrackerState = StateFlow<StationaryEvent>

typealias TrackingScope = CoroutineScope

/** The drive detector's events a [Tracking] reads (it keeps the location events). */
typealias ActivityFlow = Flow<Event>
