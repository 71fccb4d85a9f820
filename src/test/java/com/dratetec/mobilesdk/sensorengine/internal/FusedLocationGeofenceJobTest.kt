package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.exponentialBackoffFlow

/**
 * The wake-up geofences over the engine's location source: while the engine's location collector
 * takes the fused client's updates (asked for at the collector's rate and priority, delivered on the
 * engine's handler), the source hands each fix to the geofence planter too, which plants its
 * geofences around it; when the collection ends the fused updates are removed.
 */
@RunWith(RobolectricTestRunner::class)
class FusedLocationGeofenceJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    @After
    fun stop() = runBlocking { scope.coroutineContext[Job]!!.cancelAndJoin() }

    /** Play services' fused client: records the updates asked for and the callbacks removed. */
    private val requested = Collections.synchronizedList(mutableListOf<List<Any>>())
    private val removed = Collections.synchronizedList(mutableListOf<Any>())
    /** Whether Play services has yet to answer the requests for updates. */
    @Volatile private var unanswered = false
    private val fused = object : LocationClientProvider {
        override val fusedLocationClient = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java),
        ) { _, method, args ->
            when {
                method.name == "requestLocationUpdates" && args[2] is Looper -> requested += args.toList()
                method.name == "removeLocationUpdates" && args[0] is LocationCallback -> removed += args[0]
                else -> throw UnsupportedOperationException(method.name)
            }
            if (unanswered && method.name == "requestLocationUpdates") TaskCompletionSource<Void>().task else Tasks.forResult<Void>(null)
        } as FusedLocationProviderClient
    }

    private val engineHandler = object : HandlerProvider {
        override fun handler() = Handler(Looper.getMainLooper())
    }

    @Test
    fun theGeofencesStandAroundTheFixTheFusedClientDelivers() = runBlocking {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        )
        val required = object : StringListProvider { override fun getValueList() = LocationSource.requiredPermissions }
        val permissionsManager = SensorSnapshotFactory({ PermissionChecker2(app) }, { required }).get() as EngineTask
        val gate = PermissionGate(permissionsManager, PermissionChecker2(app), exponentialBackoffFlow(10, 2.0, 20))
        val source = LocationSource(fused, app.getSystemService(Context.LOCATION_SERVICE) as LocationManager, engineHandler, gate)
        val client = RecordingGeofencingClient()
        val planter = GeofencePlanter(
            app, client, source,
            recorderOf(flowOf(engineState("UBI_GEOFENCING", driving = false, wakeful = false, foreground = false, mode = ubiMode))),
            gate, dispatchersOn(Dispatchers.Default),
            app.getSharedPreferences("sensor_engine", Context.MODE_PRIVATE), SessionFactory5 { GeofenceConfiguration() },
            object : SdkConfiguration { override val configuration = MutableStateFlow<String?>("""{"wakeup_always_foreground":"false"}""") },
            ConcreteSensorState(), DeviceBuildInfo(),
        )

        // The location collector asks for 1 Hz fixes, at most 2 Hz, batched up to 5 s.
        val collecting = scope.launch {
            source.updateConfig(LocationConfiguration(1.0, Priority.PRIORITY_HIGH_ACCURACY, 2.0, 0f, 0.2, true, false, false, 0f)).collect()
        }
        scope.launch { planter.trigger() }
        withTimeout(5_000) { while (requested.isEmpty()) delay(10) }
        val (request, callback, looper) = requested.single()
        request as LocationRequest
        assertEquals(Priority.PRIORITY_HIGH_ACCURACY, request.priority)
        assertEquals(listOf(1000L, 500L, 5000L), listOf(request.intervalMillis, request.minUpdateIntervalMillis, request.maxUpdateDelayMillis))
        assertSame(Looper.getMainLooper(), looper)

        // Once the planter listens, a fix arrives on the engine's handler.
        withTimeout(5_000) { while ((source.getConfigFlow() as MutableSharedFlow<*>).subscriptionCount.value == 0) delay(10) }
        Handler(looper as Looper).post {
            (callback as LocationCallback).onLocationResult(
                LocationResult.create(listOf(Location("fused").apply { latitude = 48.8584; longitude = 2.2945 }))
            )
        }
        shadowOf(looper).idle()

        withTimeout(5_000) { while (client.calls.isEmpty()) delay(10) }
        assertEquals("add", client.calls[0].first)
        val fences = ((client.calls[0].second as Pair<*, *>).first as GeofencingRequest).geofences
        assertEquals(listOf("TMO_GEOFENCE", "TMO_GEOFENCE_BACKUP"), fences.map { it.requestId })
        for (fence in fences) {
            assertEquals(48.8584, fence.latitude, 1e-9)
            assertEquals(2.2945, fence.longitude, 1e-9)
        }

        // The collection's end removes the fused updates.
        collecting.cancelAndJoin()
        assertEquals(listOf(callback), removed.toList())
    }

    /**
     * A location collection ended before Play services answered its request (the engine's state
     * changed or the engine was switched off at once) still removes the fused updates, so the
     * high-accuracy fixes don't go on for good after the collection.
     */
    @Test
    fun aCollectionEndedBeforePlayServicesAnswersRemovesTheFusedUpdates() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val required = object : StringListProvider { override fun getValueList() = LocationSource.requiredPermissions }
        val permissionsManager = SensorSnapshotFactory({ PermissionChecker2(app) }, { required }).get() as EngineTask
        val gate = PermissionGate(permissionsManager, PermissionChecker2(app), exponentialBackoffFlow(10, 2.0, 20))
        val source = LocationSource(fused, app.getSystemService(Context.LOCATION_SERVICE) as LocationManager, engineHandler, gate)
        unanswered = true

        val collecting = scope.launch {
            source.updateConfig(LocationConfiguration(1.0, Priority.PRIORITY_HIGH_ACCURACY, 2.0, 0f, 0.2, true, false, false, 0f)).collect()
        }
        withTimeout(5_000) { while (requested.isEmpty()) delay(10) }
        collecting.cancelAndJoin()
        assertEquals(listOf(requested.single()[1]), removed.toList())
    }
}
