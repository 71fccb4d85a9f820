/*
 * Feeds location fixes into a monitor made by TimerRequest().create through a shared flow, and
 * reads the tracker's stationarity after chosen fixes. fix builds a Location at a given second and
 * latitude and wraps it in a LocationEvent whose DrivingState carries the same second in
 * nanoseconds and the location's time in milliseconds. It then runs pending coroutines, so the
 * monitor has handled each fix before the next step.
 */
package unnamed

import android.location.Location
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
 * The stationary monitor: None until its fixes span 3 minutes, then Stationary while every fix of
 * the last 3 minutes is slow and within 50 m of the newest, NotStationary when one is not.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class StationaryMonitorTest {

    /**
     * extraBufferCapacity lets emit return without suspending while the collector has not yet
     * taken earlier values.
     */
    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 16)

    private suspend fun TestScope.fix(second: Long, latitude: Double, speed: Float = 0.5f) {
        val location = Location("gps").apply {
            this.latitude = latitude
            longitude = 13.0
            time = 1_700_000_000_000 + second * 1000
            this.speed = speed
            accuracy = 10f
        }
        events.emit(LocationEvent(DrivingState(1, second * 1_000_000_000, location.time), location))
        // Runs the monitor's pending work on the test scheduler, so the assertions see this fix
        // already handled.
        runCurrent()
    }

    @Test
    fun slowFixesInOnePlaceForThreeMinutesAreStationary() = runTest {
        val monitor = TimerRequest().create(backgroundScope, events, Tracking.Config())
        // Lets the monitor subscribe before the first emit; a SharedFlow with no replay drops
        // values emitted while nobody collects.
        runCurrent()
        // Fixes at 0, 30, 60, 90, 120 and 150 seconds span only 150 seconds, short of 3 minutes.
        for (second in 0L..150L step 30) fix(second, 52.0)
        assertEquals(StationaryType.None, monitor.tracker.value.stationarity)
        // At 180 seconds the span reaches 3 minutes; a shift of 0.0001 degrees of latitude is
        // about 11 m, within 50 m.
        fix(180, 52.0001)
        assertEquals(StationaryType.Stationary, monitor.tracker.value.stationarity)
        // 52.001 is about 111 m north of the earlier fixes at 52.0, beyond 50 m.
        fix(210, 52.001)
        assertEquals(StationaryType.NotStationary, monitor.tracker.value.stationarity)
    }
}
