/*
 * Runs RecordingStateCoordinator against fixed collaborators and watches Robolectric's record of
 * started services to see when the coordinator starts RecordingService. Each test launches the
 * coordinator's execute in a coroutine, then moves the mode state or adds a wake-up. It then polls
 * for the start intent, builds RecordingService from it, and checks the service's foreground
 * notification id and type. A CompletableDeferred holds the location permission step, so a test
 * decides whether the permission resolves before or after the driving state. The engine component
 * registered while building the coordinator is released after each test.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.content.pm.ServiceInfo
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingService
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine's foreground coordinator: when the recorder's state turns to one that runs in the
 * foreground (here a drive), the coordinator asks the engine's foreground start
 * (`ForegroundServiceController`) for the service, and `RecordingService` goes to the foreground
 * with the engine's notification; so it does for a wake-up while one holds.
 */
@RunWith(RobolectricTestRunner::class)
class ForegroundCoordinatorJobTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Drops the component that serviceManager registers, so the next test registers its own
     * configuration on a fresh holder.
     */
    @After
    fun forgetComponent() = releaseEngineComponent()

    /**
     * Read once per test instance and passed as the coordinator's last argument; the second test
     * depends on it having no specialUse type.
     */
    private val manifestInfo = manifestServiceInfo(context)

    /** The engine's foreground start path, as RecordingServiceJobTest sets it up. */
    private fun serviceManager(): ServiceController {
        val configuration = NotificationConfiguration(
            id = 7,
            extender = NotificationCompat.Extender { it.setChannelId("trips").setContentTitle("Recording trip") },
        )
        // lateinit breaks the cycle: the starter's lambda must return the direct controller, which
        // cannot be built until the starter exists. The lambda only reads it when the starter is
        // later used.
        lateinit var direct: ForegroundServiceController
        val starter = ForegroundServiceController2(context, ForegroundServiceStarter { direct })
        direct = ForegroundServiceController(starter, LocalBroadcastManager.getInstance(context))
        // Registers the notification configuration with id 7, which the service built in
        // awaitStartedService later shows as its foreground notification.
        SensorEngineHolder2.setSensorEngineComponent(foregroundComponent(context, configuration, starter))
        return direct
    }

    /**
     * All three flags follow the one boolean, so a single switch moves between an idle state and
     * one that is driving, wakeful and in the foreground at once.
     */
    private fun state(driving: Boolean) =
        engineState(if (driving) "Driving" else "Idle", driving = driving, wakeful = driving, foreground = driving)

    /**
     * Shared with the mode holder below, so setting its value is how a test changes the state the
     * coordinator sees.
     */
    private val states = MutableStateFlow(state(driving = false))
    /**
     * Until a test completes this, every ensureLocationPermission call stays suspended, and with
     * it the coordinator's start.
     */
    private val permission = CompletableDeferred<Unit>()
    private var permissionAsked = false

    /**
     * By default no wake-up can happen: addTrigger ignores its argument, and events is a state
     * flow that only ever holds 0.
     */
    private fun coordinator(wakeups: TriggerSource = object : TriggerSource {
        override fun addTrigger(trigger: WakeupReason) = Unit
        override val events: Flow<Any?> = MutableStateFlow(0)
    }) = RecordingStateCoordinator(
        object : SdkConfiguration {
            override val configuration: Flow<String?> = MutableStateFlow("""{"wakeup_always_foreground": "false"}""")
        },
        object : ModeStateHolder {
            override fun setMode(mode: AbstractSingletonBase) = Unit
            override fun getModeFlow() = states
            override fun getSession(): ConfiguredState? = null
        },
        object : UploadTrigger {
            @Suppress("UNCHECKED_CAST")
            override fun getFlow() = MutableStateFlow<PlantingState?>(PlantingState.Planted) as Flow<Any>
            override suspend fun trigger() = Unit
        },
        serviceManager(),
        wakeups,
        object : LocationPermissionAwaiter {
            override suspend fun ensureLocationPermission() {
                permissionAsked = true
                permission.await()
            }
        },
        DeviceBuildInfo(),
        manifestInfo,
    )

    /**
     * Robolectric records a start without running the service. This polls every 20 ms, up to 5 s,
     * idling the main looper each time so posted work runs. It then builds and starts
     * RecordingService from the recorded intent, with flags 0 and start id 1, so its foreground
     * call happens.
     */
    private suspend fun awaitStartedService(): RecordingService {
        val started = withTimeout(5_000) {
            while (shadowOf(context).peekNextStartedService() == null) {
                shadowOf(Looper.getMainLooper()).idle()
                delay(20)
            }
            shadowOf(context).nextStartedService
        }
        assertEquals(RecordingService::class.java.name, started.component!!.className)
        return Robolectric.buildService(RecordingService::class.java, started).create().startCommand(0, 1).get()
    }

    @Test
    fun drivingBringsTheRecordingServiceIntoTheForeground() = runBlocking {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Completing the deferred before execute makes the permission wait return at once, so only
        // the state decides when the service starts.
        permission.complete(Unit)
        val engine = launch { coordinator().execute() }

        // The 200 ms delay plus a looper idle give the coordinator time to act on the initial idle
        // state; an empty start queue shows it started nothing.
        delay(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("nothing starts while not driving", shadowOf(context).peekNextStartedService())

        states.value = state(driving = true)
        val service = awaitStartedService()

        // The id 7 comes from the NotificationConfiguration registered in serviceManager.
        assertEquals(7, shadowOf(service).lastForegroundNotificationId)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, service.foregroundServiceType)
        // runBlocking waits for its children, so the coordinator's coroutine is cancelled to let
        // the test return.
        engine.cancel()
    }

    /** The manifest declares no specialUse type, so the first action waits for the location permission. */
    @Test
    fun theFirstStartWaitsForTheLocationPermission() = runBlocking {
        // The state is set before execute, so the first state the coordinator sees already asks
        // for the foreground.
        states.value = state(driving = true)
        val engine = launch { coordinator().execute() }

        delay(200)
        shadowOf(Looper.getMainLooper()).idle()
        // The coordinator has reached the permission step and is suspended on the deferred, which
        // is why nothing has started.
        assertEquals(true, permissionAsked)
        assertNull("no start before the permission", shadowOf(context).peekNextStartedService())

        // The permission is granted before the deferred completes, so the start that follows finds
        // fine location held.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        permission.complete(Unit)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, awaitStartedService().foregroundServiceType)
        engine.cancel()
    }

    /** A wake-up (the engine's trigger source, here a geofence exit) brings the service into the foreground while not driving. */
    @Test
    fun aWakeupBringsTheRecordingServiceIntoTheForeground() = runBlocking {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        permission.complete(Unit)
        // Adding a new Job gives this scope no parent, so runBlocking does not wait on it. The
        // scope.cancel at the end stops the WakeupController and the coordinator together.
        val scope = CoroutineScope(coroutineContext + Job())
        val wakeups = WakeupController(scope)
        scope.launch { coordinator(wakeups).execute() }

        delay(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("nothing starts before the wake-up", shadowOf(context).peekNextStartedService())

        // The only change in this test is the trigger; the state stays idle throughout.
        wakeups.addTrigger(WakeupReason.GEOFENCE)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, awaitStartedService().foregroundServiceType)
        scope.cancel()
    }
}
