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
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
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
 * services' activity recognition behind `PermissionAwareDelegate` with the engine's permission gate,
 * inside `RetryingActivityObserver`): without the activity-recognition permission nothing is asked
 * of Play services; once it is granted the updates are requested and their results arrive.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityPermissionJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val mainHandler = object : HandlerProvider {
        override fun handler() = Handler(Looper.getMainLooper())
    }
    private val battery = object : SensorAvailability {
        override fun isAvailable() = true
        override fun getScore() = 0.8f
    }

    private suspend fun until(done: () -> Boolean) = withTimeout(15_000) {
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            delay(20)
        }
    }

    @Test
    fun activityUpdatesWaitForThePermissionThenTheirResultsArrive() = runBlocking {
        val config = DeviceBuildInfo()
        val permissionsManager = SensorSnapshotFactory({ PermissionChecker2(app) }, { RequiredPermissions(config) }).get() as EngineTask
        val gate = PermissionGate(permissionsManager, PermissionChecker2(app), exponentialBackoffFlow(10, 2.0, 20))
        val activities = RecordingActivityClient()
        val source = RetryingActivityObserver(PermissionAwareDelegate(GoogleActivityWrapper(app, mainHandler, activities), config, gate), ConcreteSensorState())
        val collected = mutableListOf<Any?>()
        val collecting = launch { RecognitionIntervalProvider(source, battery).observeFor(ActivityRecognitionConfiguration(0.1, false)).collect { collected += it } }

        delay(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), activities.calls.map { it.first })

        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        until { activities.calls.isNotEmpty() }
        assertEquals(listOf("requestUpdates"), activities.calls.map { it.first })
        val (_, intent) = activities.calls.single().second as Pair<*, *>
        val result = ActivityRecognitionResult(listOf(DetectedActivity(DetectedActivity.IN_VEHICLE, 90)), 1_700_000_123_000L, 5_000L)
        val delivery = Intent()
        SafeParcelableSerializer.serializeToIntentExtra(result, delivery, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT")
        (intent as PendingIntent).send(app, 0, delivery)
        until { collected.isNotEmpty() }
        assertEquals(listOf(ActivityRecognitionData.Predictions("AUTOMOTIVE", 90)), (collected.single() as ActivityRecognitionData).predictions)
        collecting.cancel()
    }
}
