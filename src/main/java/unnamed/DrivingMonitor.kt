/*
 * Classifies driving from a mixed event stream by cutting location events and activity events into
 * separate windows of the configured duration. Each location window keeps its latest fresh fix in
 * scoreFlow. Each activity window is sampled, then scored by scoreTrip against whatever fix
 * scoreFlow holds at that moment. Both flows start eagerly in the given scope, so state builds up
 * from construction even if nothing collects.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import unnamed.DrivingDetector as FakeMonitor

class DrivingMonitor(
    scope: CoroutineScope,
    events: Flow<*>,
    config: FakeMonitor.DetectorConfig,
) : FakeMonitor {

    private val config: FakeMonitor.DetectorConfig = config.validate()

    private val logger = LoggerFactory.create("DD.StopActivityMonitor")

    /**
     * Latest fresh location fix of each window of location events, or null
     * when the window has none.
     */
    private val scoreFlow: StateFlow<DrivingState?> = events
        .filterIsInstance<LocationEvent>()
        .windowed(duration = config.duration)
        .map { it.findLastDrivingLocation() }
        .stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Classification of each window of activity events; windows that cannot
     * be scored are skipped.
     */
    val drivingStateFlow: StateFlow<ScoreResult> = events
        .filterIsInstance<ActivityEvent>()
        .windowed(duration = config.duration)
        .map { it.sampleVehicleSpeed(config.minDistance) }
        .mapNotNull { it.scoreTrip(scoreFlow.value) }
        .stateIn(scope, SharingStarted.Eagerly, ScoreResult(DrivingState.initial(), ScoreClass.None))

    /**
     * Returns the same shared flow on every call rather than starting a new pipeline.
     */
    override fun createDetector(): StateFlow<ScoreResult> = drivingStateFlow

    private fun List<ActivityEvent>.scoreTrip(lastVehicleSpeed: DrivingState?): ScoreResult? {
        // An empty window yields null, which mapNotNull drops, so the published result stays as it
        // was.
        val lastActivity = lastOrNull() ?: return null

        // A recent vehicle speed fix means driving without scoring the activities.
        val score = if (lastVehicleSpeed != null &&
            lastActivity.time.durationSince(lastVehicleSpeed) < config.duration
        ) {
            logger.log("unscored (recentVehicleSpeed)")
            ScoreClass.Driving
        } else {
            // Results without probable activities add nothing; if none count, the sum is 0 and is
            // classified like any other 0 score.
            val score = mapNotNull { it.activity.scoreEvent() }.sum()
            logger.log("scored", mapOf("score" to score.toString()))
            classify(score)
        }

        // Both branches stamp the result with the last activity's time.
        return ScoreResult(lastActivity.time, score)
    }

    // Weighted value by activity type; type 3 is weighted by its distance from zStill.
    fun DetectedActivity.scoreOf(): Float = when (type) {
        1 -> value * config.wOnBicycle
        2 -> value * config.wOnFoot
        // For example, with zStill 50, a value of 70 gives 20 × wStillU and a value of 30 gives 20
        // × wStillD.
        3 -> if (value >= config.zStill)
            (value - config.zStill) * config.wStillU
        else
            (config.zStill - value) * config.wStillD
        4 -> value * config.wUnknown
        5 -> value * config.wTilting
        else -> 0.0f
    }

    fun ActivityRecognitionResult.scoreEvent(): Float? {
        val first = probableActivities.firstOrNull() ?: return null
        // With getActivityConfidence(0) at 80, bias 5 and scoreOf 10, the event scores 100 − 80 −
        // 5 + 10 = 25.
        return 100 - getActivityConfidence(0) - config.bias + first.scoreOf()
    }

    /**
     * A window with no fresh fix yields null, which replaces any earlier fix held in scoreFlow.
     */
    private fun List<LocationEvent>.findLastDrivingLocation(): DrivingState? =
        lastOrNull { it.payload.isFreshLocation() }
            ?.payload
            ?.toDrivingState()

    /** A result's confidence, as the weights above read it. */
    private val DetectedActivity.value: Int get() = confidence

    fun classify(score: Float): ScoreClass {
        return when {
            // Checked from the top, so with notDrivingThreshold 60 and ambiguousThreshold 30, a
            // score of 60 is NotDriving, 45 is Ambiguous and 29 is Driving.
            score >= config.notDrivingThreshold -> ScoreClass.NotDriving
            score >= config.ambiguousThreshold -> ScoreClass.Ambiguous
            else -> ScoreClass.Driving
        }
    }
}
