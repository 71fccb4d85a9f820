/*
 * Defines the contract for a driving detector: a factory builds one from a coroutine scope, a flow
 * of activity and location events and a config, and the detector exposes its latest classification
 * as a StateFlow. The config holds window timings, two score thresholds and per-activity weights.
 * The typealiases reuse existing event types for the detector's input and output.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface DrivingDetector {
    fun createDetector(): StateFlow<DetectionData>
    interface DetectorFactory {
        fun create(
            scope: CoroutineScope,
            activityFlow: Flow<DetectedActivityDetails>,
            config: DetectorConfig,
        ): DrivingDetector
    }

    data class DetectorConfig(
        val duration: Duration = 2.minutes, // 2 minutes
        val minDistance: Duration = 9500.milliseconds,
        val bias: Int = 90,
        val ambiguousThreshold: Int = 50,
        val notDrivingThreshold: Int = 150,

        val wStillU: Float = 0.5f,
        val zStill: Int = 90,
        val wStillD: Float = -0.1f,

        val wOnFoot: Float = 0.8f,
        val wOnBicycle: Float = 0.2f,
        val wTilting: Float = 0.2f,
        val wUnknown: Float = 0.2f,
    ) {
        /**
         * Throws IllegalStateException if either threshold is negative or ambiguous exceeds
         * not-driving; the defaults 50 and 150 pass. Returns the same instance so the call can be
         * chained.
         */
        fun validate(): DetectorConfig {
            check(ambiguousThreshold >= 0) { "ambiguousThreshold < 0" }
            check(notDrivingThreshold >= 0) { "notDrivingThreshold < 0" }
            check(ambiguousThreshold <= notDrivingThreshold) { "ambiguousThreshold > notDrivingThreshold" }

            return this
        }
    }
}

/** What the drive-end activity monitor keeps: its class of the last window. */
typealias DetectionData = DriveEndActivityEvent

/** The drive detector's events a [DrivingDetector] reads (it keeps the activity and location events). */
typealias DetectedActivityDetails = Event
