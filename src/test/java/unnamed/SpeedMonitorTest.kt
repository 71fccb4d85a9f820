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
 * The speed monitor reads a level once its last three usable fixes agree on it (below 4.02 m/s
 * Low, from 90 m/s High, Vehicle between), None while they disagree; fixes without an accuracy
 * don't count.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SpeedMonitorTest {

    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 16)
    private var second = 0L

    private suspend fun TestScope.fix(speed: Float, accuracy: Float? = 10f) {
        second++
        val location = Location("gps").apply {
            latitude = 52.0
            longitude = 13.0
            time = 1_700_000_000_000 + second * 1000
            this.speed = speed
            accuracy?.let { this.accuracy = it }
        }
        events.emit(LocationEvent(DrivingState(1, second * 1_000_000_000, location.time), location))
        runCurrent()
    }

    @Test
    fun threeAgreeingFixesGiveTheLevel() = runTest {
        val monitor = PassRequest().create(backgroundScope, events, SpeedMonitor.Config())
        runCurrent()
        fix(4.02f) // the lowest vehicle speed
        fix(13f)
        fix(14f, accuracy = null)
        assertEquals(SpeedLevel.None, monitor.store.value.level)
        fix(15f)
        assertEquals(SpeedLevel.Vehicle, monitor.speedEvents().value.level)
        assertEquals(DrivingState(1, 4_000_000_000, 1_700_000_004_000), monitor.store.value.time)
        fix(2f)
        assertEquals(SpeedLevel.None, monitor.store.value.level)
        fix(1f)
        fix(0.5f)
        assertEquals(SpeedLevel.Low, monitor.store.value.level)
    }
}
