/*
 * Drives GpsRequester2 in virtual time against Robolectric's shadow LocationManager. A collector
 * launched on observeRequests applies what subscribers add. The test then reads back which
 * provider listeners and GPS intervals the shadow holds, feeds it a fix and checks what reaches
 * the sink. The collector must be running before any request is added, and runCurrent must follow
 * each change.
 */
package unnamed

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The drive detector's GPS requests: a passive request listens to the passive provider, an active
 * one (which wins) to GPS at its interval; each fix becomes a LocationEvent; the updates stop 3 s
 * after the last request does.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class GpsRequesterTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Test
    fun theStrongestRequestIsAskedOfTheLocationManager() = runTest {
        // Android requires fine location permission for GPS updates, so it is granted before any
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val events = mutableListOf<Event>()
        val sink = object : EventSink {
            override fun push(event: Event) {
                events += event
            }
        }
        val requester = GpsRequester2(DriveDetectorClock(app), sink, LocationManagerWrapper(locationManager))
        val job = launch { requester.observeRequests() }
        val idle = requester.subscribe()
        idle.addRequest(15.seconds, false)
        // Lets the collector act on the new request before the shadow is inspected.
        runCurrent()
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).size)
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())

        val burst = requester.subscribe()
        burst.addRequest(1.seconds, true)
        runCurrent()
        // The 1 s request shows up as a 1000 ms GPS interval, and the passive listener is gone:
        // the active request replaced it rather than adding a second registration.
        assertEquals(1000L, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).single().intervalMillis)
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).isEmpty())
        assertEquals(true, requester.getActiveFlow().first())

        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.0
            longitude = 13.0
            time = System.currentTimeMillis()
        }
        shadowOf(locationManager).simulateLocation(fix)
        // The shadow delivers the fix on the main looper, so that is idled first; runCurrent then
        // runs any coroutine work the fix started.
        shadowOf(Looper.getMainLooper()).idle()
        runCurrent()
        assertEquals(52.0, (events.single() as LocationEvent).payload.latitude, 0.0)

        burst.stop()
        idle.stop()
        // Four seconds of virtual time covers the 3 s delay after both subscribers stop.
        advanceTimeBy(4.seconds)
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty())
        assertEquals(false, requester.getActiveFlow().first())
        // Ends the collector, which runTest would otherwise wait for.
        job.cancel()
    }
}
