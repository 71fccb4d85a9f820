/*
 * Feeds LocationEvents through a shared flow into the monitor that TrackerFactory creates, with
 * the coarse speed flag read from a config flow. Each fix lies 0.00135° of latitude north of the
 * last, about 150 m, and 10 s later, with 10 m accuracy. That gives about 15 m/s between
 * neighbouring fixes, well above 4.02 m/s.
 */
package unnamed

import android.location.Location
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The coarse speed monitor (only with `udd_coarse_speed_enabled`) reads the speed from the distances
 * between accurate fixes that carry none: four speeds between the newest fix and earlier ones
 * above 4.02 m/s are Vehicle.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class CoarseSpeedMonitorTest {

    /**
     * The flow has no replay, so the monitor must be collecting before any fix is sent; hence
     * runCurrent after create.
     */
    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 16)

    private fun config(enabled: Boolean) = object : EffectiveConfigSource {
        override val effectiveConfig = flowOf(mapOf<String, Any>("udd_coarse_speed_enabled" to enabled))
    }

    /**
     * Kept across calls, so a second fixes() call extends the same track instead of starting over.
     */
    private var i = 0

    private suspend fun TestScope.fixes(count: Int) {
        repeat(count) {
            val location = Location("network").apply {
                latitude = 52.0 + i * 0.00135
                longitude = 13.0
                accuracy = 10f
                time = 1_700_000_000_000 + i * 10_000L
            }
            events.emit(LocationEvent(DrivingState(1, i * 10_000_000_000L, location.time), location))
            // Lets the monitor handle each fix before the next is sent.
            runCurrent()
            i++
        }
    }

    @Test
    fun fixesFifteenMetersPerSecondApartAreVehicle() = runTest {
        val monitor = TrackerFactory(backgroundScope, config(true)).create(events)
        runCurrent()
        fixes(4)
        // Four fixes give only three speeds from the newest fix back, so the level stays None.
        assertEquals(CoarseSpeedLevel.None, monitor.state.value.coarseSpeed)
        fixes(1)
        // The fifth fix makes four speeds above the threshold, which is Vehicle.
        assertEquals(CoarseSpeedLevel.Vehicle, monitor.coarseSpeedEvents().value.coarseSpeed)
    }

    @Test
    fun offInTheConfigurationItStaysNone() = runTest {
        val monitor = TrackerFactory(backgroundScope, config(false)).create(events)
        runCurrent()
        // Five fixes would be Vehicle when the flag is on; with it off the level stays None.
        fixes(5)
        assertEquals(CoarseSpeedLevel.None, monitor.state.value.coarseSpeed)
    }
}
