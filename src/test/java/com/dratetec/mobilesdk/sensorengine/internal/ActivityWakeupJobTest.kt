package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupActivityReceiver
import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine's activity wake-up: while the engine's state runs in the background and the SDK
 * configuration allows it, the wake-up activity manager asks activity recognition for vehicle and
 * bicycle transitions, delivered to the wake-up receiver; once a state runs in the foreground it
 * takes the request back. With the configuration keeping the engine always in the foreground it
 * asks for nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityWakeupJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val states = MutableStateFlow<ConfiguredState?>(null)
    private val recorder = recorderOf(states.filterNotNull())

    /** The permission wait as the engine's gate answers it once the permissions are granted. */
    private val permissions = object : PermissionRequester {
        override suspend fun requestPermissions(requiredPermissions: List<String>) {
            while (requiredPermissions.any { app.checkSelfPermission(it) != 0 }) delay(10)
        }
    }

    private fun state(name: String, foreground: Boolean) =
        engineState(name, driving = foreground, wakeful = false, foreground = foreground, mode = ubiMode)

    private fun manager(configuration: String, client: ActivityRecognitionClient, dispatcher: CoroutineDispatcher) = ActivityTransitionManager(
        app, permissions, client,
        dispatchersOn(dispatcher),
        object : SdkConfiguration { override val configuration = MutableStateFlow<String?>(configuration) },
        recorder, ConcreteSensorState(), DeviceBuildInfo(),
    )

    @Test
    fun backgroundStatesAskForVehicleTransitionsUntilAForegroundState() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val client = RecordingActivityClient()
        val running = launch { manager("""{"wakeup_always_foreground":"false"}""", client, coroutineContext[CoroutineDispatcher]!!).initialize() }

        states.value = state("UBI_GEOFENCING", foreground = false)
        client.awaitCalls(1)
        val (request, intent) = client.calls[0].second as Pair<*, *>
        val expected = listOf(DetectedActivity.IN_VEHICLE, DetectedActivity.ON_BICYCLE).flatMap { activity ->
            listOf(ActivityTransition.ACTIVITY_TRANSITION_ENTER, ActivityTransition.ACTIVITY_TRANSITION_EXIT).map {
                ActivityTransition.Builder().setActivityType(activity).setActivityTransition(it).build()
            }
        }
        assertEquals(ActivityTransitionRequest(expected), request)
        val delivered = shadowOf(intent as PendingIntent).savedIntent
        assertEquals(WakeupActivityReceiver::class.java.name, delivered.component?.className)

        // Another background state keeps the one request; a foreground state takes it back (the
        // ended request removes it, and so does the idle run that follows).
        states.value = state("UBI_NOT_DRIVING", foreground = false)
        states.value = state("UBI_DRIVING", foreground = true)
        client.awaitCalls(3)
        assertEquals(listOf("request", "remove", "remove"), client.calls.map { it.first })
        assertSame(intent, client.calls[1].second)
        assertSame(intent, client.calls[2].second)
        running.cancel()
    }

    @Test
    fun anEngineAlwaysInTheForegroundAsksForNothing() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val client = RecordingActivityClient()
        val running = launch { manager("{}", client, coroutineContext[CoroutineDispatcher]!!).initialize() }

        states.value = state("UBI_GEOFENCING", foreground = false)
        // Not asked: the manager only makes sure no earlier request is left.
        client.awaitCalls(1)
        assertEquals("remove", client.calls[0].first)
        delay(200)
        running.cancel()
        assertEquals(1, client.calls.size)
    }

    @Test
    fun anEngineSwitchedOffAsksForNothing() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val client = RecordingActivityClient()
        val running = launch { manager("""{"wakeup_always_foreground":"false"}""", client, coroutineContext[CoroutineDispatcher]!!).initialize() }

        // The paused state the OFF mode starts in runs in the background, but a mode's initial state
        // is not the engine's to wake up for.
        states.value = switchedOffState(SensorAvailability2(app.getSystemService(SensorManager::class.java)!!))
        delay(300)
        assertEquals(emptyList<Any>(), client.calls)
        states.value = state("UBI_GEOFENCING", foreground = false)
        client.awaitCalls(1)
        assertEquals("request", client.calls[0].first)
        running.cancel()
    }
}
