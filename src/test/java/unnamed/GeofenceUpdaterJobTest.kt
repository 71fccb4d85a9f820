package unnamed

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import android.os.PowerManager
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.PermissionChecker2
import com.dratetec.mobilesdk.sensorengine.internal.RecordingGeofencingClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.talvario.mobilesdk.drivedetector.internal.datasources.geofence.GeofencePlanter
import com.talvario.mobilesdk.drivedetector.internal.persistence.DriveDetectorDb
import androidx.room.Room
import java.time.Duration as JavaDuration
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * The drive detector's geofences: with none planted the updater asks for GPS; at the end of a
 * trip (kept in the detector's database) it plants the user (exit) and parked (enter) geofences around the trip's last location
 * through Play services; a fix well outside the user geofence is a manual break, which the
 * updater answers by planting the user geofence around that fix. Each break is reported among the
 * detector's diagnostics.
 */
@RunWith(RobolectricTestRunner::class)
class GeofenceUpdaterJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)


    /** The GPS requests the updater makes (interval, active), emptied when one stops. */
    private val gpsRequests = MutableStateFlow<List<Pair<Duration, Boolean>>>(emptyList())
    private val gps = object : GpsRequester {
        override suspend fun observeRequests() = Unit
        override fun getActiveFlow(): Flow<Boolean> = flowOf(false)
        override fun subscribe() = object : GpsRequester.GpsRequest {
            override fun addRequest(interval: Duration, active: Boolean) = gpsRequests.update { it + (interval to active) }
            override fun stop() = gpsRequests.update { emptyList() }
        }
    }

    @After
    fun tearDown() {
        runBlocking { scope.coroutineContext[Job]!!.cancelAndJoin() }
        db.close()
    }

    private fun fix(lat: Double, lng: Double) = Location("fused").apply {
        latitude = lat
        longitude = lng
        accuracy = 8f
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        time = System.currentTimeMillis()
    }

    private fun adds() =
        client.calls.filter { it.first == "add" }.map { (it.second as Pair<*, *>).first as GeofencingRequest }

    private suspend fun waitFor(what: String, condition: () -> Boolean) {
        withTimeout(10_000) { while (!condition()) delay(20) }
        assertTrue(what, condition())
    }

    private val client = RecordingGeofencingClient()
    private val clock = DriveDetectorClock(app)
    private val dirty = DirtyGeofenceStore(object : DirtyFlagRepository {
        override fun observeDirty() = flowOf(true)
        override suspend fun setDirty(dirty: Boolean) = Unit
    })
    private val manager = GeofenceManagerImpl(
        GeofencePlanter(app, BuildInfo(), PermissionChecker2(app), client),
        GeofenceRepositoryImpl(),
        dirty,
    )
    private val queue = EventQueue2(GeofenceBreakResolverFilter(manager), OutOfOrderUatFilter(), OldGeofenceBreakFilter())
    private val events = mutableListOf<Event>()
    private val db = Room.inMemoryDatabaseBuilder(app, DriveDetectorDb::class.java).build()
    private val trips = TripManager3(TripRepository(db.tripDao))
    private val diagnostics = DiagnosticEventManager(DiagnosticEventSerializer(), clock)

    /** The geofence-break diagnostics reported so far, as JSON. */
    private fun breakDiagnostics() =
        diagnostics.eventFlow.replayCache.filter { it.key == "udd_geofence_break" }.map { it.valueJson }

    /** Starts the detector's queue, geofence updater and break detector as its detecting stage does. */
    private fun startDetector() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val wakelocks = WakelockRequester2(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
        scope.launch { queue.runEventProcessingLoop() }
        scope.launch { queue.flow.collect { synchronized(events) { events += it } } }
        scope.launch { GeofenceUpdater2(manager, queue, trips, gps, wakelocks, clock).start() }
        scope.launch { GeofenceBreakDetector(manager, queue, queue, DebugInfoStore()).start() }
        scope.launch { DetectingDiagnosticsReporter(queue, diagnostics, DurationFormatter(clock)).start() }
    }

    @Test
    fun theTripsLastLocationGetsTheGeofencesAndAFixOutsideBreaksTheUserOne() = runBlocking {
        startDetector()

        // No user geofence yet: the updater asks for accurate fixes every 10 s.
        waitFor("GPS requested") { gpsRequests.value.isNotEmpty() }
        assertEquals(listOf(Duration.parse("10s") to true), gpsRequests.value)

        // A trip ends in a car park: its last fix is where the geofences go.
        trips.startTrip(clock.now())
        ShadowSystemClock.advanceBy(JavaDuration.ofSeconds(60))
        trips.addLocation(LocationEvent(clock.now(), fix(37.4220, -122.0841)))
        ShadowSystemClock.advanceBy(JavaDuration.ofSeconds(30))
        trips.stopTrip(clock.now())

        waitFor("user and parked geofences planted") { adds().size == 2 }
        val stored = db.tripDao.observeTrips(5).first().single()
        assertEquals(37.4220, stored.lastLocation!!.latitude, 1e-9)
        val (user, parked) = adds().map { it to it.geofences.single() }
        assertEquals(Geofence.GEOFENCE_TRANSITION_EXIT, user.second.transitionTypes)
        assertEquals(GeofencingRequest.INITIAL_TRIGGER_EXIT, user.first.initialTrigger)
        assertTrue(user.second.requestId.startsWith("t=User,"))
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, parked.second.transitionTypes)
        assertEquals(0, parked.first.initialTrigger)
        assertTrue(parked.second.requestId.startsWith("t=Parked,"))
        for ((_, fence) in listOf(user, parked)) {
            assertEquals(125f, fence.radius)
            assertEquals(37.4220, fence.latitude, 1e-9)
            assertEquals(-122.0841, fence.longitude, 1e-9)
        }
        // The user geofence ends the GPS request and clears the dirty flag.
        waitFor("GPS request stopped") { gpsRequests.value.isEmpty() }
        assertFalse(dirty.gpsBurstActive().first())

        // A fix inside, then one about 550 m north: the user geofence is left.
        ShadowSystemClock.advanceBy(JavaDuration.ofSeconds(10))
        queue.push(LocationEvent(clock.now(), fix(37.4220, -122.0841)))
        ShadowSystemClock.advanceBy(JavaDuration.ofSeconds(30))
        queue.push(LocationEvent(clock.now(), fix(37.4270, -122.0841)))

        waitFor("manual break") { synchronized(events) { events.any { it is ManualGeofenceBreakEvent } } }
        val manualBreak = synchronized(events) { events.filterIsInstance<ManualGeofenceBreakEvent>().single() }
        assertEquals(GeofenceType.User, manualBreak.triggeringGeofence.geofenceId.type)
        assertEquals(37.4270, manualBreak.triggeringLocation.latitude, 1e-9)
        // The break is reported among the detector's diagnostics: the user geofence, its fix, ~556 m.
        waitFor("manual break reported") { breakDiagnostics().isNotEmpty() }
        val manualReport = breakDiagnostics().single()
        assertTrue(manualReport, manualReport.contains("\"reason\":\"manual\""))
        assertTrue(manualReport, manualReport.contains("\"type\":\"User\",\"radius\":125.0"))
        assertTrue(manualReport, manualReport.contains("\"provider\":\"fused\""))
        assertTrue(manualReport, Regex("\"distance\":55[0-9]\\.").containsMatchIn(manualReport))

        // The break plants the user geofence around the fix that broke it; the parked one stays.
        waitFor("user geofence planted again") { adds().size == 3 }
        val replanted = adds()[2].geofences.single()
        assertTrue(replanted.requestId.startsWith("t=User,"))
        assertEquals(37.4270, replanted.latitude, 1e-9)
        assertEquals(listOf("remove", "add", "remove", "add", "remove", "add"), client.calls.map { it.first })
    }

    /**
     * A boot clears Play services' geofences, so the detector forgets its own: the next accurate
     * fix plants the user geofence again (a kept record would leave the detector without one).
     */
    @Test
    fun afterABootTheNextFixPlantsTheUserGeofenceAgain() = runBlocking {
        startDetector()
        queue.push(LocationEvent(clock.now(), fix(37.4220, -122.0841)))
        waitFor("user geofence planted") { adds().size == 1 }

        ShadowSystemClock.advanceBy(JavaDuration.ofSeconds(30))
        queue.push(BootEvent(clock.now()))
        waitFor("geofences removed") { client.calls.count { it.first == "remove" } == 3 }
        assertEquals(null, manager.userGeofenceFlow().first())

        ShadowSystemClock.advanceBy(JavaDuration.ofSeconds(30))
        queue.push(LocationEvent(clock.now(), fix(37.4221, -122.0841)))
        waitFor("user geofence planted again") { adds().size == 2 }
        assertEquals(37.4221, adds()[1].geofences.single().latitude, 1e-9)
    }

    /**
     * Play services' exit of the planted user geofence, as its intent reaches the detector's
     * geofence listener, is a system break resolved against that geofence: the updater plants the
     * user geofence around the fix that triggered it.
     */
    @Test
    fun aPlayServicesExitOfTheUserGeofenceIsABreakThatMovesIt() = runBlocking {
        startDetector()
        queue.push(LocationEvent(clock.now(), fix(37.4220, -122.0841)))
        waitFor("user geofence planted") { adds().size == 1 }

        val fence = adds()[0].geofences.single() as Parcelable
        val exit = Intent()
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(Parcel.obtain().run { fence.writeToParcel(this, 0); marshall() }))
            .putExtra("com.google.android.location.intent.extra.triggering_location", fix(37.4240, -122.0841))
        ShadowSystemClock.advanceBy(JavaDuration.ofSeconds(30))
        GeofenceEventHandler(DebugInfoStore(), clock, queue).handleIntent(exit)

        waitFor("user geofence planted again") { adds().size == 2 }
        val systemBreak = synchronized(events) { events.filterIsInstance<GeofenceBreakEvent>().single() }
        assertEquals(CachedLocationRecord.Exit, systemBreak.transition)
        assertEquals(GeofenceType.User, systemBreak.geofence!!.geofenceId.type)
        // Reported as a system break of the planted user geofence, about 222 m from its center.
        waitFor("system break reported") { breakDiagnostics().isNotEmpty() }
        val systemReport = breakDiagnostics().single()
        assertTrue(systemReport, systemReport.contains("\"reason\":\"system\""))
        assertTrue(systemReport, systemReport.contains("\"type\":\"User\",\"radius\":125.0"))
        assertTrue(systemReport, Regex("\"distance\":22[0-9]\\.").containsMatchIn(systemReport))
        assertEquals(37.4240, adds()[1].geofences.single().latitude, 1e-9)
    }
}
