/*
 * One queue is built with its three filters over a GeofenceManagerImpl. That manager's planner
 * does nothing and its dirty flag lives in memory, so the only geofence the resolver knows is the
 * one the test adds. The test adds a user geofence planted at time 100, starts the processing loop
 * and pushes six events. It then reads the first four from the flow and expects them in push
 * order, two being dropped and two rewritten.
 */
package unnamed

import android.location.Location
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.DetectedActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The drive detector's event queue: events pushed in come out of its flow in order, less an
 * activity transition older than the last one, with a system geofence break resolved against the
 * planted geofences (a break of an older fence of the type becomes an old-geofence error) and a
 * break older than the last one dropped.
 */
@RunWith(RobolectricTestRunner::class)
class EventQueue2Test {

    /**
     * The processing loop runs in this scope, which tearDown cancels so the loop does not outlive
     * the test.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    /**
     * Both planner calls return Unit, so addGeofence only records the fence in the repository.
     */
    private val geofences = GeofenceManagerImpl(
        object : GeofencePlanner {
            override suspend fun plant(internalGeofence: Geofence2) = Unit
            override suspend fun removeAllOfType(geofenceType: GeofenceType) = Unit
        },
        GeofenceRepositoryImpl(),
        DirtyGeofenceStore(object : DirtyFlagRepository {
            private val dirty = MutableStateFlow(false)
            override fun observeDirty() = dirty
            override suspend fun setDirty(dirty: Boolean) { this.dirty.value = dirty }
        }),
    )

    private val queue = EventQueue2(GeofenceBreakResolverFilter(geofences), OutOfOrderUatFilter(), OldGeofenceBreakFilter())

    @After
    fun tearDown() {
        scope.cancel()
    }

    /**
     * Events differ only by nanos; the other two arguments are the same in every timestamp.
     */
    private fun at(nanos: Long) = DrivingState(3, nanos, null)

    private fun transition(time: DrivingState, type: Int) =
        GpsEvent(time, ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, type, time.nanos))

    @Test
    fun pushedEventsComeOutFilteredAndResolvedInOrder() = runBlocking {
        val fix = Location("gps").apply { latitude = 52.5; longitude = 13.4; accuracy = 12f }
        val userFence = Geofence2(GeofenceId(GeofenceType.User, at(100)), TransitionType.Exit, TransitionType.Exit,
            EventLocation(52.5, 13.4, 10f, at(100)), 150f)
        geofences.addGeofence(userFence)
        scope.launch { queue.runEventProcessingLoop() }

        val enter = transition(at(300), ActivityTransition.ACTIVITY_TRANSITION_ENTER)
        val userBreak = GeofenceBreakEvent(at(400), TransitionType.Exit, userFence.geofenceId, null, fix)
        val oldFence = GeofenceId(GeofenceType.User, at(50))
        val location = LocationEvent(at(600), fix)
        queue.push(enter)
        // This exit at 200 arrives after the enter at 300 and is older, so it is dropped.
        queue.push(transition(at(200), ActivityTransition.ACTIVITY_TRANSITION_EXIT))
        // Its id matches the added fence, so it comes out as a copy with geofence set to
        // userFence.
        queue.push(userBreak)
        // The fence id was planted at 50, older than the user fence planted at 100. This break
        // becomes an OldGeofenceErrorEvent carrying 52.5, 13.4 and 12 m accuracy from the fix, the
        // time 500 and userFence.
        queue.push(GeofenceBreakEvent(at(500), TransitionType.Exit, oldFence, null, fix))
        // At 350 this break is older than the break at 400 already passed, so it is dropped.
        queue.push(GeofenceBreakEvent(at(350), TransitionType.Exit, userFence.geofenceId, null, fix))
        queue.push(location)

        // take(4) stops collecting after the four surviving events; the timeout turns a missing
        // one into a failure instead of a hang.
        val out = withTimeout(5_000) { queue.flow.take(4).toList() }
        assertEquals(
            listOf(
                enter,
                userBreak.copy(geofence = userFence),
                OldGeofenceErrorEvent(at(500), oldFence, EventLocation(52.5, 13.4, 12f, at(500)), userFence),
                location,
            ),
            out,
        )
    }
}
