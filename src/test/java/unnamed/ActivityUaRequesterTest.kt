/*
 * Checks that ActivityUaRequester asks for updates at the shortest interval its subscriptions set,
 * delivers results to its event sink, and removes updates only after a delay. The
 * ActivityRecognitionClient is a dynamic proxy: it logs each request and removal as a string in
 * calls and keeps the PendingIntent of the latest request. The requester's run() loop works in a
 * launched coroutine under runTest's virtual clock, so runCurrent and advanceTimeBy decide when it
 * reacts. A result reaches the requester by broadcasting the captured intent with an
 * ActivityRecognitionResult attached.
 */
package unnamed

import android.app.Application
import android.app.PendingIntent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The drive detector's activity updates: asked of Play services at the shortest interval a
 * subscription sets, asked again when it changes, removed 3 s after the last subscription stops;
 * each result becomes an ActivityEvent in the detector's events.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ActivityUaRequesterTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val calls = mutableListOf<String>()
    private var pendingIntent: PendingIntent? = null
    /**
     * Only the two update methods are answered; any other client call throws
     * UnsupportedOperationException and fails the test.
     */
    private val client = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActivityRecognitionClient::class.java)) { _, method, args ->
        when (method.name) {
            "requestActivityUpdates" -> {
                // args[0] is the interval in milliseconds, so 15 minutes is logged as "request
                // 900000".
                calls += "request ${args[0]}"
                // Each request overwrites this, so it holds the intent of the latest request, the
                // one a result must reach.
                pendingIntent = args[1] as PendingIntent
            }
            "removeActivityUpdates" -> calls += "remove"
            else -> throw UnsupportedOperationException(method.name)
        }
        // A finished Task with a null result lets the requester's wait on the call complete at
        // once.
        Tasks.forResult<Void>(null)
    } as ActivityRecognitionClient

    @Test
    fun theShortestIntervalIsRequestedAndResultsBecomeEvents() = runTest {
        val events = mutableListOf<Event>()
        val sink = object : EventSink {
            override fun push(event: Event) {
                events += event
            }
        }
        val requester = ActivityUaRequester(DriveDetectorClock(app), sink, ActivityRecognitionWrapper(app, client))
        val job = launch { requester.run() }
        val idle = requester.subscribe()
        val burst = requester.subscribe()
        idle.setInterval(15.minutes)
        // Lets the requester react to the first interval before the second is set, so each change
        // produces its own calls.
        runCurrent()
        burst.setInterval(10.seconds)
        runCurrent()
        // 900000 ms is requested first; 10 s is shorter, so the requester removes and requests
        // again at 10000 ms.
        assertEquals(listOf("request 900000", "remove", "request 10000"), calls)

        val result = ActivityRecognitionResult(DetectedActivity(DetectedActivity.IN_VEHICLE, 90), 1L, 1L)
        val intent = shadowOf(pendingIntent).savedIntent
            .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result)
        app.sendBroadcast(intent)
        // The broadcast is delivered on the main looper, and runCurrent then runs the coroutine
        // that pushes the event.
        shadowOf(Looper.getMainLooper()).idle()
        runCurrent()
        assertEquals(DetectedActivity.IN_VEHICLE, (events.single() as ActivityEvent).activity.mostProbableActivity.type)

        burst.stop()
        idle.stop()
        // Two seconds after the last stop is still inside the 3 s delay, so no removal has been
        // logged yet.
        advanceTimeBy(2.seconds)
        assertEquals(3, calls.size)
        // At four seconds the delay has passed and the removal is the fourth call.
        advanceTimeBy(2.seconds)
        assertEquals("remove", calls.last())
        // runTest waits for its child coroutines, so the requester's loop is cancelled to let the
        // test end.
        job.cancel()
    }
}
