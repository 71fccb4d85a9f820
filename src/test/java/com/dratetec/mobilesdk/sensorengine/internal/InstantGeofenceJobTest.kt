package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.location.Location
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingServiceStarterReceiver
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The instant geofence: when the foreground start has to wait in the background, the safe starter
 * has the requester plant a 10 km enter geofence around the last known location, addressed to the
 * foreground-start receiver; the next flush removes it. The location permission gate holds the
 * coordinator until a location permission is granted.
 */
@RunWith(RobolectricTestRunner::class)
class InstantGeofenceJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Play services' side: records what the engine asks of geofencing. */

    /** Play services' fused client, answering only the last location (none when [lat] is null). */
    private fun lastLocationAt(lat: Double?, lng: Double) = object : LocationClientProvider {
        override val fusedLocationClient = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java),
        ) { _, method, _ ->
            if (method.name != "getLastLocation") throw UnsupportedOperationException(method.name)
            Tasks.forResult(lat?.let { Location("fused").apply { latitude = it; longitude = lng } })
        } as FusedLocationProviderClient
    }

    /** The safe starter in the background (cached, battery optimized) over [requester] and [service]. */
    private fun backgroundStarter(
        requester: GeofenceRequester,
        service: ServiceController = object : ServiceController {
            override fun start() {}
            override fun stop(immediate: Boolean) {}
            override fun flush() {}
        },
    ) = SafeForegroundStarter(
        DeviceBuildInfo(),
        object : AppStateProvider { override fun getAppState() = DataSource.CACHED },
        object : Sequenced { override fun getSequence() = 0 },
        object : Startable { override fun start() {}; override fun stop() {} },
        requester,
        service,
    )

    @Test
    fun inTheBackgroundTheInstantGeofenceStandsAroundTheLastLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val client = RecordingGeofencingClient()
        val requester = GeofenceRequester(app, PermissionChecker2(app), lastLocationAt(37.4220, -122.0841), client)
        val service = mutableListOf<String>()
        val starter = backgroundStarter(requester, object : ServiceController {
            override fun start() { service += "stop" }
            override fun stop(immediate: Boolean) { service += "start" }
            override fun flush() { service += "flush" }
        })

        starter.stop(false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("add"), client.calls.map { it.first })
        val (request, intent) = client.calls[0].second as Pair<*, *>
        request as GeofencingRequest
        intent as PendingIntent
        assertEquals(GeofencingRequest.INITIAL_TRIGGER_ENTER, request.initialTrigger)
        val fence = request.geofences.single()
        assertEquals("INSTANT_GEOFENCE", fence.requestId)
        assertEquals(10000f, fence.radius)
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, fence.transitionTypes)
        assertEquals(37.4220, fence.latitude, 1e-9)
        assertEquals(-122.0841, fence.longitude, 1e-9)
        val started = shadowOf(intent).savedIntent
        assertEquals("com.dratetec.mobilesdk.sensorengine.ACTION_START_FOREGROUND", started.action)
        assertEquals(RecordingServiceStarterReceiver::class.java.name, started.component?.className)
        assertEquals(emptyList<String>(), service)

        // The next flush takes the instant geofence away again.
        starter.flush()
        assertEquals("remove", client.calls.last().first)
        assertSame(intent, client.calls.last().second)
    }

    /**
     * Play services knows no last location yet (after a boot, or with location long off: the task
     * succeeds with null, as `getLastLocation` documents): the background start plants no instant
     * geofence and goes on. It had handed the null on to the geofence's centre, and the
     * NullPointerException on the main thread ended the app.
     */
    @Test
    fun withoutALastLocationTheBackgroundStartPlantsNoInstantGeofence() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val client = RecordingGeofencingClient()

        backgroundStarter(GeofenceRequester(app, PermissionChecker2(app), lastLocationAt(null, 0.0), client)).stop(false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<String>(), client.calls.map { it.first })
    }

    @Test
    fun theGateWaitsUntilALocationPermissionIsGranted() = runBlocking {
        val ticks = flow { while (true) { emit(Unit); delay(10) } }
        val gate = LocationPermissionGate(PermissionChecker2(app), DeviceBuildInfo(), ticks)
        val waiting = launch { gate.ensureLocationPermission() }
        delay(100)
        assertFalse(waiting.isCompleted)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        withTimeout(5_000) { waiting.join() }
    }
}
