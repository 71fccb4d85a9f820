/*
 * Each test builds the activity source stack by hand, launches a collector that appends into the
 * shared `collected` list, and drives it by idling the main looper through `until`.
 * `RecordingActivityClient` records every call to Play services as a name paired with its
 * arguments. Each test reads the `PendingIntent` from that record and plays Play services' part:
 * it serializes a result into an intent extra and sends it through that intent. Every test cancels
 * its collector at the end so that `runBlocking` can return.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionType
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.exponentialBackoffFlow

/**
 * The activity collector over the activity source as the engine's component builds it (Play
 * services' activity recognition behind `PermissionAwareDelegate`, inside `RetryingActivityObserver`
 * with the engine's retry policy): without the activity-recognition permission nothing is asked of
 * Play services; a refused request is asked again after the backoff (5 s) instead of failing the
 * collector; the results of the granted request arrive. The activity transition tuple collector
 * passes a transition repeated within ten minutes on once.
 */
@RunWith(RobolectricTestRunner::class)
class ActivitySourceJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Callbacks posted to this handler run only when a test idles the main looper, which is why
     * `until` idles it on every pass.
     */
    private val mainHandler = object : HandlerProvider {
        override fun handler() = Handler(Looper.getMainLooper())
    }
    /**
     * Always reports available with a score of 0.8, so the interval provider is never limited by
     * the battery.
     */
    private val battery = object : SensorAvailability {
        override fun isAvailable() = true
        override fun getScore() = 0.8f
    }
    /**
     * Filled by the collector coroutine on the `runBlocking` thread. JUnit makes a new instance
     * for each test, so it starts empty every time.
     */
    private val collected = mutableListOf<Any?>()

    /** Waits for [done], running the main looper meanwhile (Play services' task listeners and the result broadcast run there). */
    private suspend fun until(done: () -> Boolean) = withTimeout(15_000) {
        while (!done()) {
            // Runs pending main-looper tasks, and the `delay` then yields so the collector
            // coroutines on the same thread can run. Past 15 s the timeout fails the test.
            shadowOf(Looper.getMainLooper()).idle()
            delay(20)
        }
    }

    /**
     * Launched in the caller's scope, so the returned job must be cancelled or `runBlocking` never
     * completes.
     */
    private fun CoroutineScope.collect(source: SamplingFlowSource) =
        launch { RecognitionIntervalProvider(source, battery).observeFor(ActivityRecognitionConfiguration(0.1, false)).collect { collected += it } }

    /** Play services delivers an in-vehicle result to the requested [intent]; the collector gets it. */
    private suspend fun deliverVehicleResultTo(intent: Any?) {
        // One IN_VEHICLE detection at confidence 90.
        val result = ActivityRecognitionResult(listOf(DetectedActivity(DetectedActivity.IN_VEHICLE, 90)), 1_700_000_123_000L, 5_000L)
        val delivery = Intent()
        // Stored under Play services' own extra key, so the broadcast receiver parses it as a
        // genuine Play services delivery.
        SafeParcelableSerializer.serializeToIntentExtra(result, delivery, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT")
        (intent as PendingIntent).send(app, 0, delivery)
        until { collected.isNotEmpty() }
        // IN_VEHICLE maps to "AUTOMOTIVE" and keeps its confidence of 90. `single()` also checks
        // that exactly one item was collected.
        assertEquals(listOf(ActivityRecognitionData.Predictions("AUTOMOTIVE", 90)), (collected.single() as ActivityRecognitionData).predictions)
    }

    @Test
    fun activityUpdatesWaitForThePermissionThenTheirResultsArrive() = runBlocking {
        val config = DeviceBuildInfo()
        val permissionsManager = SensorSnapshotFactory({ PermissionChecker2(app) }, { RequiredPermissions(config) }).get() as EngineTask
        // The gate re-checks the permission on this backoff flow until it is granted.
        val gate = PermissionGate(permissionsManager, PermissionChecker2(app), exponentialBackoffFlow(10, 2.0, 20))
        val activities = RecordingActivityClient()
        val collecting = collect(RetryingActivityObserver(PermissionAwareDelegate(GoogleActivityWrapper(app, mainHandler, activities), config, gate), ConcreteSensorState()))

        // Without ACTIVITY_RECOGNITION, 300 ms and an idled looper must leave Play services
        // untouched.
        delay(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), activities.calls.map { it.first })

        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        until { activities.calls.isNotEmpty() }
        assertEquals(listOf("requestUpdates"), activities.calls.map { it.first })
        // Each recorded call holds a Pair whose second element is the `PendingIntent` that Play
        // services would deliver to.
        deliverVehicleResultTo((activities.calls.single().second as Pair<*, *>).second)
        collecting.cancel()
    }

    @Test
    fun aRefusedActivityUpdatesRequestIsAskedAgainAndItsResultsArrive() = runBlocking {
        val recorded = RecordingActivityClient()
        // Play services refuses the first request (its service not connected yet).
        val activities = object : ActivityRecognitionClient by recorded {
            override fun requestActivityUpdates(interval: Long, intent: PendingIntent): Task<Void> =
                if (recorded.calls.none { it.first == "refused" }) {
                    recorded.calls += "refused" to interval
                    Tasks.forException(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED)))
                } else {
                    recorded.requestActivityUpdates(interval, intent)
                }
        }
        val collecting = collect(RetryingActivityObserver(GoogleActivityWrapper(app, mainHandler, activities), ConcreteSensorState()))

        until { recorded.calls.any { it.first == "requestUpdates" } }
        // Before it asks again, the retry first removes the failed registration.
        assertEquals(listOf("refused", "removeUpdates", "requestUpdates"), recorded.calls.map { it.first })
        val (interval, intent) = recorded.calls.last().second as Pair<*, *>
        // The configured 0.1 in `collect` comes out as a 10_000 ms request interval.
        assertEquals(10_000L, interval)
        deliverVehicleResultTo(intent)
        collecting.cancel()
    }

    @Test
    fun aVehicleTransitionRepeatedWithinTenMinutesIsCollectedOnce() = runBlocking {
        val activities = RecordingActivityClient()
        // A fixed clock with server time ready, so the type mapper's timestamps do not vary from
        // run to run.
        val clock = object : ClockSource {
            override val isServerTimeReady = true
            override fun clockMicros() = 1_700_000_000_000_000L
        }
        val factory = UserActivityFlowFactory(GoogleActivityWrapper(app, mainHandler, activities), ActivityTypeMapper(clock, DetectedActivityTypeLogger()))
        val collecting = launch { factory.observeFor(UserActivityTransitionTupleConfiguration(false)).collect { collected += it } }
        until { activities.calls.isNotEmpty() }
        val intent = (activities.calls.single().second as Pair<*, *>).second as PendingIntent
        // Play services reports entering the vehicle, the same again 30 s later, then leaving it.
        for ((type, seconds) in listOf(ActivityTransition.ACTIVITY_TRANSITION_ENTER to 10L, ActivityTransition.ACTIVITY_TRANSITION_ENTER to 40L, ActivityTransition.ACTIVITY_TRANSITION_EXIT to 70L)) {
            val delivery = Intent()
            val result = ActivityTransitionResult(listOf(ActivityTransitionEvent(DetectedActivity.IN_VEHICLE, type, seconds * 1_000_000_000L)))
            SafeParcelableSerializer.serializeToIntentExtra(result, delivery, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
            intent.send(app, 0, delivery)
            // Idling after each send delivers the broadcasts one at a time, in order.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // EXIT is sent last, so once it arrives both ENTER events have already been handled.
        until { collected.any { (it as UserActivityTransitionTuple).transitionType == UserActivityTransitionType.EXIT } }
        collecting.cancel()
        // The second ENTER, 30 s after the first, is dropped. The ENTER at 10 s and the EXIT at 70
        // s remain.
        assertEquals(
            listOf(UserActivityTransitionType.ENTER to 10_000L, UserActivityTransitionType.EXIT to 70_000L),
            collected.map { (it as UserActivityTransitionTuple).transitionType to it.elapsedRealTime },
        )
    }
}
