package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.util.StartReceiver
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupGeofenceReceiver
import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine's geofence wake-up: while the engine's state runs in the background and the SDK
 * configuration allows it, the planter plants its two exit geofences (100 m and 500 m) around the
 * latest location, addressed to the wake-up receiver, and remembers that they stand. When the
 * geofence breaks (the wake-up receiver tells the planter) it plants again around where the device
 * is now; once a state runs in the foreground the geofences are removed.
 */
@RunWith(RobolectricTestRunner::class)
class WakeupGeofenceJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val states = MutableStateFlow<ConfiguredState?>(null)
    private val recorder = recorderOf(states.filterNotNull())
    private val locations = MutableSharedFlow<LocationSample>(replay = 1)
    private val locationSource = object : ConfigFlowSource {
        override fun updateConfig(config: SensorSnapshot): Flow<Any?> = throw UnsupportedOperationException()
        override fun observeConfig(config: SensorSnapshot): Flow<Any?> = throw UnsupportedOperationException()
        override fun getConfigFlow(): Flow<Any?> = locations
    }

    /** Play services' side: records what the engine asks of geofencing. */

    /** The permission wait as the engine's gate answers it once the permissions are granted. */
    private val permissions = object : PermissionRequester {
        override suspend fun requestPermissions(requiredPermissions: List<String>) {
            while (requiredPermissions.any { app.checkSelfPermission(it) != 0 }) delay(10)
        }
    }

    private fun fix(lat: Double, lng: Double) = object : LocationSample {
        override fun distanceTo(location: LocationSample) = 0f
        override var time = 0L
        override val isFromMockProvider = false
        override val hasSpeedAccuracy = false
        override val accuracy = 10f
        override val hasAccuracy = true
        override val speed = 0f
        override val bearing = 0f
        override val verticalAccuracy = 0f
        override val hasSpeed = false
        override val altitude = 0.0
        override val hasAltitude = false
        override val latitude = lat
        override val provider: String? = "fused"
        override val longitude = lng
        override val speedAccuracy = 0f
        override val hasBearing = false
        override val hasVerticalAccuracy = false
        override val bearingAccuracy = 0f
        override fun getElapsedRealtimeNanos() = 0L
        override val isComplete = true
    }

    private fun state(name: String, foreground: Boolean) =
        engineState(name, driving = foreground, wakeful = false, foreground = foreground, mode = ubiMode)

    private val preferences = app.getSharedPreferences("sensor_engine", Context.MODE_PRIVATE)

    private fun planter(client: GeofencingClient, dispatcher: CoroutineDispatcher) = GeofencePlanter(
        app, client, locationSource, recorder, permissions,
        dispatchersOn(dispatcher),
        preferences, SessionFactory5 { GeofenceConfiguration() },
        object : SdkConfiguration { override val configuration = MutableStateFlow<String?>("""{"wakeup_always_foreground":"false"}""") },
        ConcreteSensorState(), DeviceBuildInfo(),
    )

    /** The engine's planter, set in the engine component, with its geofences stored as planted (Play services drops them at a reboot; a break leaves them behind). */
    private fun rememberedAsPlanted(dispatcher: CoroutineDispatcher): Pair<RecordingGeofencingClient, GeofencePlanter> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        preferences.edit().putBoolean("wakeup_geofence_planted", true).commit()
        val client = RecordingGeofencingClient()
        val planter = planter(client, dispatcher)
        val wakeups = WakeupController(CoroutineScope(Dispatchers.Default))
        SensorEngineHolder2.setSensorEngineComponent(engineComponent { mapOf("recordingListener" to planter, "triggerSource" to wakeups)[it] })
        return client to planter
    }

    private suspend fun RecordingGeofencingClient.awaitCalls(count: Int) = withTimeout(5_000) {
        while (calls.size < count) delay(10)
    }

    private fun assertPlantedAround(call: Pair<String, Any>, lat: Double, lng: Double): PendingIntent {
        assertEquals("add", call.first)
        val (request, intent) = call.second as Pair<*, *>
        request as GeofencingRequest
        assertEquals(GeofencingRequest.INITIAL_TRIGGER_EXIT, request.initialTrigger)
        assertEquals(
            listOf("TMO_GEOFENCE" to 100f, "TMO_GEOFENCE_BACKUP" to 500f),
            request.geofences.map { it.requestId to it.radius },
        )
        for (fence in request.geofences) {
            assertEquals(Geofence.GEOFENCE_TRANSITION_EXIT, fence.transitionTypes)
            assertEquals(lat, fence.latitude, 1e-9)
            assertEquals(lng, fence.longitude, 1e-9)
        }
        return intent as PendingIntent
    }

    @After
    fun forgetComponent() = releaseEngineComponent()

    /**
     * Play services drops the geofences at a reboot, while the planter remembers them planted: the
     * boot broadcast reaches the engine's start receiver, which has the planter plant them again.
     */
    @Test
    fun afterARebootTheGeofencesArePlantedAgain() = runBlocking {
        val (client, planter) = rememberedAsPlanted(coroutineContext[CoroutineDispatcher]!!)
        locations.emit(fix(37.4220, -122.0841))
        states.value = state("UBI_GEOFENCING", foreground = false)
        val running = launch { planter.trigger() }
        withTimeout(5_000) { while (planter.planterState.value != PlantingState.Planted) delay(10) }
        delay(100)
        assertTrue("remembered as planted: nothing planted before the boot", client.calls.isEmpty())

        // The manifest routes the boot broadcast to the start receiver; Robolectric hands a broadcast to
        // every receiver of its action (the other modules' need their own SDK parts), so it is handed over here.
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        assertTrue("the start receiver hears no boot", app.packageManager.queryBroadcastReceivers(boot, 0).any { it.activityInfo.name == StartReceiver::class.java.name })
        StartReceiver().onReceive(app, boot)
        client.awaitCalls(1)
        assertPlantedAround(client.calls[0], 37.4220, -122.0841)
        running.cancel()
    }

    /**
     * A reboot starts a new process: the boot broadcast reaches the start receiver as soon as the
     * engine is set up, before its planter has started and read the stored flag, which still says
     * planted; once started, the planter plants the geofences again.
     */
    @Test
    fun aBootHeardBeforeThePlanterStartsPlantsTheGeofencesAgain() = plantedAgainAfter(37.4220, -122.0841) {
        StartReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
    }

    /**
     * A geofence exit starts a new process: the break reaches the wake-up receiver as soon as the
     * engine is set up, before its planter has started and read the stored flag, which still says
     * planted (where the device was); once started, the planter plants the geofences where it is now.
     */
    @Test
    fun aBreakHeardBeforeThePlanterStartsPlantsTheGeofencesAgain() = plantedAgainAfter(37.4300, -122.1000) {
        WakeupGeofenceReceiver().onReceive(app, Intent(app, WakeupGeofenceReceiver::class.java))
    }

    /** The geofences remembered as planted, the broadcast [heard] before the planter starts: once started, it plants them around the device's fix. */
    private fun plantedAgainAfter(latitude: Double, longitude: Double, heard: () -> Unit) = runBlocking {
        val (client, planter) = rememberedAsPlanted(coroutineContext[CoroutineDispatcher]!!)
        heard()

        locations.emit(fix(latitude, longitude))
        states.value = state("UBI_GEOFENCING", foreground = false)
        val running = launch { planter.trigger() }
        client.awaitCalls(1)
        assertPlantedAround(client.calls[0], latitude, longitude)
        running.cancel()
    }

    @Test
    fun geofencesStandAroundTheDeviceWhileTheEngineRunsInTheBackground() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val client = RecordingGeofencingClient()
        val planter = planter(client, coroutineContext[CoroutineDispatcher]!!)
        locations.emit(fix(37.4220, -122.0841))
        states.value = state("UBI_GEOFENCING", foreground = false)
        val running = launch { planter.trigger() }

        client.awaitCalls(1)
        val intent = assertPlantedAround(client.calls[0], 37.4220, -122.0841)
        assertEquals(WakeupGeofenceReceiver::class.java.name, shadowOf(intent).savedIntent.component?.className)
        withTimeout(5_000) { while (planter.planterState.value != PlantingState.Planted) delay(10) }
        assertTrue(preferences.getBoolean("wakeup_geofence_planted", false))

        // The device has moved when the geofence breaks: the new geofences stand where it is now.
        val moved = fix(37.4300, -122.1000)
        locations.emit(moved)
        withTimeout(5_000) { while (planter.events.replayCache.lastOrNull() !== moved) delay(10) }
        planter.onStart()
        client.awaitCalls(2)
        assertSame(intent, assertPlantedAround(client.calls[1], 37.4300, -122.1000))

        // A foreground state takes the geofences away.
        states.value = state("UBI_DRIVING", foreground = true)
        withTimeout(5_000) { while (client.calls.last().first != "remove") delay(10) }
        withTimeout(5_000) { while (planter.planterState.value != PlantingState.NotPlanted) delay(10) }
        assertSame(intent, client.calls.last().second)
        assertFalse(preferences.getBoolean("wakeup_geofence_planted", true))
        running.cancel()
    }

    @Test
    fun anEngineSwitchedOffPlantsNothing() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val client = RecordingGeofencingClient()
        val planter = planter(client, coroutineContext[CoroutineDispatcher]!!)
        locations.emit(fix(37.4220, -122.0841))
        // The paused state the OFF mode starts in runs in the background, but it is the mode's initial state.
        val off = switchedOffState(SensorAvailability2(app.getSystemService(SensorManager::class.java)!!))
        states.value = off
        val running = launch { planter.trigger() }
        delay(300)
        assertTrue("planted while switched off", client.calls.isEmpty())

        // Switched on, a background state plants; switched off again (a mode that uses no wake-ups),
        // nothing is planted anew and the geofences are removed.
        states.value = state("UBI_GEOFENCING", foreground = false)
        client.awaitCalls(1)
        withTimeout(5_000) { while (planter.planterState.value != PlantingState.Planted) delay(10) }
        states.value = off
        withTimeout(5_000) { while (planter.planterState.value != PlantingState.NotPlanted) delay(10) }
        assertEquals(1, client.calls.count { it.first == "add" })
        assertEquals("remove", client.calls.last().first)
        running.cancel()
    }
}
