/*
 * Feeds both activity monitors from one shared flow of timed activity and location events and
 * checks each monitor's state after each event. activity() builds an ActivityEvent at a given
 * second and runs the pending coroutines, so the monitor has handled the event before the
 * assertion runs. Each monitor is created in backgroundScope, which runTest cancels at the end. A
 * runCurrent right after creation lets the monitor subscribe before the first emit.
 */
package unnamed

import android.location.Location
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The activity monitors: drive start counts confident in-vehicle results (Driving, then Ambiguous
 * as other results wear the score down); drive end scores the results of the last 2 minutes
 * (walking twice is NotDriving; a result within 9.5 s of the one before is not counted), unless a fix at vehicle speed came within them.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ActivityMonitorsTest {

    /**
     * The flow has no replay, so an emit before the monitor subscribes is dropped. The extra
     * buffer lets emit return without waiting on a slow collector.
     */
    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 16)

    /**
     * Builds matching clocks from one second count. For example, second 10 gives 10_000_000_000
     * elapsed nanoseconds and 1_700_000_010_000 wall-clock milliseconds.
     */
    private fun stamp(second: Long) = DrivingState(1, second * 1_000_000_000, 1_700_000_000_000 + second * 1000)

    private suspend fun TestScope.activity(second: Long, type: Int, confidence: Int) {
        events.emit(ActivityEvent(stamp(second), ActivityRecognitionResult(DetectedActivity(type, confidence), 1_700_000_000_000 + second * 1000, second * 1000 + 1)))
        runCurrent()
    }

    @Test
    fun driveStartCountsConfidentVehicleResults() = runTest {
        // Collection runs in backgroundScope, and the runCurrent that follows lets the monitor
        // subscribe before the first activity is emitted.
        val monitor = InVehicleDetectorFactoryImpl().create(backgroundScope, events, InVehicleDetector.Config())
        runCurrent()
        // An in-vehicle result at confidence 50 is not enough to count as driving, while the same
        // result at 95 ten seconds later is.
        activity(0, DetectedActivity.IN_VEHICLE, 50)
        assertEquals(DriveStartActivityState.NotDriving, (monitor.result.value as DriveStartActivityEvent).state)
        activity(10, DetectedActivity.IN_VEHICLE, 95)
        assertEquals(DriveStartActivityEvent(stamp(10), DriveStartActivityState.Driving), monitor.activityEvents().value)
        activity(20, DetectedActivity.STILL, 100)
        assertEquals(DriveStartActivityState.Ambiguous, (monitor.result.value as DriveStartActivityEvent).state)
    }

    @Test
    fun driveEndScoresTheLastTwoMinutes() = runTest {
        // The drive-end monitor is fed from the same events flow and read through
        // createDetector().value.
        val monitor = NotifierRequest().create(backgroundScope, events, DrivingDetector.DetectorConfig())
        runCurrent()
        assertEquals(DriveEndActivityType.None, monitor.createDetector().value.type)
        activity(0, DetectedActivity.ON_FOOT, 100)
        // A single walking result gives only Ambiguous.
        assertEquals(DriveEndActivityType.Ambiguous, monitor.createDetector().value.type)
        activity(5, DetectedActivity.IN_VEHICLE, 100)
        // The in-vehicle result at 5 s is 5 s after the walk at 0 s, inside the 9.5 s window, so
        // it is not counted. The walks at 0 s and 10 s are 10 s apart and both count, which makes
        // NotDriving.
        activity(10, DetectedActivity.ON_FOOT, 100)
        assertEquals(DriveEndActivityType.NotDriving, monitor.createDetector().value.type)

        val fast = Location("gps").apply {
            latitude = 52.0
            longitude = 13.0
            time = 1_700_000_015_000
            // Location speed is in metres per second, and the fix is timed at 15 s, the same
            // moment as stamp(15).
            speed = 12f
            accuracy = 10f
            elapsedRealtimeNanos = 15_000_000_000
        }
        events.emit(LocationEvent(stamp(15), fast))
        runCurrent()
        activity(20, DetectedActivity.ON_FOOT, 100)
        // The walk at 20 s would otherwise keep NotDriving, but the fast fix at 15 s lies within
        // the last 2 minutes, so the monitor reports Driving.
        assertEquals(DriveEndActivityType.Driving, monitor.createDetector().value.type)
    }
}
