package unnamed

import android.Manifest
import android.app.Application
import android.app.UiModeManager
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.PermissionChecker2
import com.dratetec.mobilesdk.sensorengine.internal.RecordingGeofencingClient
import com.google.android.gms.location.ActivityRecognition
import com.talvario.mobilesdk.drivedetector.internal.datasources.geofence.GeofencePlanter
import java.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import androidx.room.Room
import com.talvario.mobilesdk.drivedetector.internal.persistence.DriveDetectorDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * The drive detector's state loop as its detecting stage runs it (StateRunner2 over the state
 * router and its providers, the monitors on the event queue, GPS fixes through the location
 * manager, the UI mode from the system's car-mode broadcasts): it starts Idle, three fast fixes make
 * a drive, and three minutes of fixes standing still end it; entering car mode or Android Auto
 * connecting starts a GPS burst, and car mode keeps a drive five minutes without fixes instead of three;
 * a flight's last speed doesn't turn a later drive into a flight; bad news ends detection in the Dead state.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DriveStateLoopJobTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** A fix [seconds] after the last, at [speed] m/s, [north] degrees north of the start. */
    private fun TestScope.fix(seconds: Long, speed: Float, north: Double) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        shadowOf(locationManager).simulateLocation(gpsFix(speed, north))
        shadowOf(Looper.getMainLooper()).idle()
        runCurrent()
    }

    /** A fix [seconds] after the last that carries no speed (as the coarse speed reads them), [north] degrees north of the start. */
    private fun TestScope.fixWithoutSpeed(seconds: Long, north: Double) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        shadowOf(locationManager).simulateLocation(gpsFix(0f, north).apply { removeSpeed() })
        shadowOf(Looper.getMainLooper()).idle()
        runCurrent()
    }

    /** A fix [seconds] after the last on the device's clock and the states' timers alike, at [speed] m/s, [north] degrees north of the start. */
    private fun TestScope.fixInTime(seconds: Long, speed: Float, north: Double) {
        advanceTimeBy(seconds.seconds)
        fix(seconds, speed, north)
    }

    /** [duration] without a fix (GPS lost), on the device's clock and the states' timers alike. */
    private fun TestScope.noFixFor(duration: kotlin.time.Duration) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(duration.inWholeMilliseconds))
        advanceTimeBy(duration)
        runCurrent()
    }

    /** The running loop's event queue. */
    private lateinit var queue: EventQueue2

    /** Starts the loop as the detecting stage runs it; the states it goes through are collected. */
    private suspend fun TestScope.startLoop(badNews: BadNewsDelivery, planted: Boolean = true, coarseSpeedEnabled: Boolean = false): List<DriveState> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val scope = backgroundScope
        val clock = DriveDetectorClock(app)
        val flags = DirtyFlagStore(PreferenceDataStoreFactory.create(scope = scope) { app.preferencesDataStoreFile("dd_state_loop_test") })
        // The user geofence was planted in an earlier run, so detection starts Idle.
        if (planted) flags.setDirty(false)
        val dirtyGeofences = DirtyGeofenceStore(flags)
        val geofences = GeofenceManagerImpl(
            GeofencePlanter(app, BuildInfo(), PermissionChecker2(app), RecordingGeofencingClient()),
            GeofenceRepositoryImpl(),
            dirtyGeofences,
        )
        val queue = EventQueue2(GeofenceBreakResolverFilter(geofences), OutOfOrderUatFilter(), OldGeofenceBreakFilter())
        this@DriveStateLoopJobTest.queue = queue
        val events = queue.flow
        val configuration = object : EffectiveConfigSource {
            override val effectiveConfig = flowOf(if (coarseSpeedEnabled) mapOf<String, Any>("udd_coarse_speed_enabled" to true) else emptyMap())
        }
        val speed = PassRequest().create(scope, events, SpeedMonitor.Config())
        val uiMode = MapRequest().create(scope, events)
        val carConnection = SessionFactory(configuration).create(events, scope)
        val coarseSpeed = TrackerFactory(scope, configuration).create(events)
        val bluetooth = EventTrackerFactory(configuration).create(events, scope)
        val onFoot = TicketRequest().create(scope, events, OnFootMonitor.Config())
        val driveStart = InVehicleDetectorFactoryImpl().create(scope, events, InVehicleDetector.Config())
        val ua = ActivityUaRequester(clock, queue, ActivityRecognitionWrapper(app, ActivityRecognition.getClient(app)))
        val gps = GpsRequester2(clock, queue, LocationManagerWrapper(locationManager))
        val wakelock = WakelockRequester2(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
        val runner = StateRunner2(
            clock,
            StateChangeRouter(
                IdleStateProvider(scope, queue, speed, uiMode, carConnection, ua, gps, coarseSpeed, bluetooth, clock),
                UaBurstStateProvider(
                    scope, clock, queue, speed, uiMode, carConnection, coarseSpeed, bluetooth, driveStart, ua, gps, wakelock,
                ),
                DrivingStateProvider(
                    scope, clock, queue, speed, uiMode, carConnection, coarseSpeed, bluetooth, TimerRequest(),
                    NotifierRequest(), ua, gps, wakelock,
                ),
                GpsBurstStateProvider(
                    scope, clock, speed, coarseSpeed, bluetooth, uiMode, carConnection, driveStart, onFoot, queue, ua, gps,
                    wakelock,
                ),
                FlyingStateFactory(scope, clock, speed, coarseSpeed),
                DeadStateFactory(scope),
            ),
            badNews,
            DebugInfoStore(),
            dirtyGeofences,
        )
        val states = mutableListOf<DriveState>()
        scope.launch { runner.state.filterNotNull().toList(states) }
        // As the detecting stage runs them: the tracker first, then the loops and the requesters.
        dirtyGeofences.start()
        scope.launch { queue.runEventProcessingLoop() }
        scope.launch { gps.observeRequests() }
        scope.launch { wakelock.acquireWhenHeld() }
        scope.launch { runner.runStateLoop() }
        // The UI mode tracker over the system's car and desk mode broadcasts, as the detecting stage runs it.
        scope.launch { UiModeTracker(clock, queue, UiModeMonitor2(app.getSystemService(UiModeManager::class.java)!!, BroadcastFlowImpl(app))).trackUiModes() }
        // The car connection watcher over Android Auto's host (none answers until a test sets one up), as the stage runs it.
        val diagnostics = object : DiagnosticEventSink {
            override suspend fun record(event: KeyedItem) = Unit
        }
        scope.launch { CarConnectionMonitor(CarMonitorWrapper(app, BroadcastFlowImpl(app)), clock, queue, diagnostics, DurationFormatter(clock)).observeConnections() }
        runCurrent()
        return states
    }

    @Test
    fun enteringCarModeStartsAGpsBurst() = runTest {
        val states = startLoop(BadNewsDeliveryImpl())
        assertEquals(ActivityState.Idle, states.last().activityState)
        // The phone enters car mode: the system's broadcast has the UI mode read again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        app.getSystemService(UiModeManager::class.java)!!.enableCarMode(0)
        app.sendBroadcast(Intent(UiModeManager.ACTION_ENTER_CAR_MODE))
        shadowOf(Looper.getMainLooper()).idle()
        runCurrent()
        assertEquals(ActivityState.GpsBurst to StateReason.UiModeCar, states.last().let { it.activityState to it.reason })
    }

    /** Android Auto connecting (its host answering "projection") while Idle starts a GPS burst too. */
    @Test
    fun androidAutoConnectingStartsAGpsBurst() = runTest {
        val states = startLoop(BadNewsDeliveryImpl())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        Robolectric.setupContentProvider(CarConnectionMonitorTest.CarHost::class.java, "androidx.car.app.connection")
        app.sendBroadcast(Intent("androidx.car.app.connection.action.CAR_CONNECTION_UPDATED"))
        shadowOf(Looper.getMainLooper()).idle()
        runCurrent()
        assertEquals(ActivityState.GpsBurst to StateReason.CarConnection, states.last().let { it.activityState to it.reason })
    }

    /** While Driving, car mode gives the drive 5 minutes without a fix before it times out, not 3. */
    @Test
    fun carModeKeepsADriveFiveMinutesWithoutFixes() = runTest {
        val states = startLoop(BadNewsDeliveryImpl())
        for (i in 1..3) fix(15, 20f, 0.0027 * i)
        assertEquals(ActivityState.Driving, states.last().activityState)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        app.getSystemService(UiModeManager::class.java)!!.enableCarMode(0)
        app.sendBroadcast(Intent(UiModeManager.ACTION_ENTER_CAR_MODE))
        shadowOf(Looper.getMainLooper()).idle()
        advanceTimeBy(4.minutes)
        assertEquals(ActivityState.Driving, states.last().activityState)
        advanceTimeBy(61.seconds)
        assertEquals(ActivityState.Idle to StateReason.Timeout, states.last().let { it.activityState to it.reason })
    }

    /** While Driving, a connected Bluetooth device gives the drive 5 minutes without a fix too, from its next fix on. */
    @Test
    fun aBluetoothConnectionKeepsADriveFiveMinutesWithoutFixes() = runTest {
        val states = startLoop(BadNewsDeliveryImpl())
        for (i in 1..3) fix(15, 20f, 0.0027 * i)
        assertEquals(ActivityState.Driving, states.last().activityState)
        queue.push(BluetoothConnectionOsEvent(DrivingState.current(), BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothProfile.STATE_CONNECTED,
            BluetoothDevice.BOND_BONDED, 0x0408, "00:11:22:33:44:55"))
        fixInTime(10, 20f, 0.0108)
        advanceTimeBy(4.minutes)
        assertEquals(ActivityState.Driving, states.last().activityState)
        advanceTimeBy(61.seconds)
        assertEquals(ActivityState.Idle to StateReason.Timeout, states.last().let { it.activityState to it.reason })
    }

    /**
     * GPS lost in tunnels within one drive: a gap shorter than Driving's 3 minutes without an
     * accurate fix (2 min 10 s, then 2 min 50 s) leaves the drive going on when fixes come again;
     * a gap of 3 minutes ends it (Timeout), and fixes at a vehicle's speed afterwards start the next.
     */
    @Test
    fun aTunnelShorterThanThreeMinutesKeepsTheDrive() = runTest {
        val states = startLoop(BadNewsDeliveryImpl())
        for (i in 1..3) fix(15, 20f, 0.0027 * i)
        assertEquals(ActivityState.Driving, states.last().activityState)
        noFixFor(2.minutes)
        for (i in 1..3) fixInTime(10, 20f, 0.03 + 0.0018 * i)
        noFixFor(2.minutes + 40.seconds)
        for (i in 1..3) fixInTime(10, 20f, 0.06 + 0.0018 * i)
        assertEquals(listOf(ActivityState.Idle, ActivityState.Driving), states.map { it.activityState })
        noFixFor(3.minutes)
        assertEquals(ActivityState.Idle to StateReason.Timeout, states.last().let { it.activityState to it.reason })
        for (i in 1..3) fixInTime(15, 20f, 0.1 + 0.0027 * i)
        assertEquals(listOf(ActivityState.Idle, ActivityState.Driving, ActivityState.Idle, ActivityState.Driving), states.map { it.activityState })
    }

    @Test
    fun fastFixesMakeADriveAndThreeMinutesStandingStillEndIt() = runTest {
        val states = startLoop(BadNewsDeliveryImpl())
        assertEquals(ActivityState.Idle, states.last().activityState)

        // Idle listens to the passive provider (a fix each 15 s at most); three fixes at 20 m/s are a vehicle's.
        for (i in 1..3) fix(15, 20f, 0.0027 * i)
        assertEquals(ActivityState.Driving, states.last().activityState)

        // Driving asks for GPS itself; slow fixes in one place for three minutes are a stop.
        for (i in 1..7) fix(30, 0f, 0.0006)
        assertEquals(ActivityState.Idle to StateReason.Stationary, states.last().let { it.activityState to it.reason })
        assertEquals(listOf(ActivityState.Idle, ActivityState.Driving, ActivityState.Idle), states.map { it.activityState })
    }

    /**
     * A user geofence Play services refuses (background location not granted) leaves the
     * geofences dirty; the process then ends without the detector's stop, as an app's process
     * usually does, and the next process starts detection with a GPS burst.
     */
    @Test
    fun aFailedPlantingStartsTheNextProcessInAGpsBurst() = runTest {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val firstProcess = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val db = Room.inMemoryDatabaseBuilder(app, DriveDetectorDb::class.java).build()
        withContext(Dispatchers.Default) {
            // The first process: its geofences were clean at its start.
            val flags = DirtyFlagStore(PreferenceDataStoreFactory.create(scope = firstProcess) { app.preferencesDataStoreFile("dd_state_loop_test") })
            flags.setDirty(false)
            val dirtyGeofences = DirtyGeofenceStore(flags)
            dirtyGeofences.start()
            val geofences = GeofenceManagerImpl(
                GeofencePlanter(app, BuildInfo(), PermissionChecker2(app), RecordingGeofencingClient()),
                GeofenceRepositoryImpl(),
                dirtyGeofences,
            )
            val queue = EventQueue2(GeofenceBreakResolverFilter(geofences), OutOfOrderUatFilter(), OldGeofenceBreakFilter())
            val clock = DriveDetectorClock(app)
            firstProcess.launch { queue.runEventProcessingLoop() }
            firstProcess.launch {
                GeofenceUpdater2(
                    geofences, queue, TripManager3(TripRepository(db.tripDao)),
                    GpsRequester2(clock, queue, LocationManagerWrapper(locationManager)),
                    WakelockRequester2(app.getSystemService(Context.POWER_SERVICE) as PowerManager), clock,
                ).start()
            }
            // An accurate fix with no user geofence: the updater plants one, which fails.
            queue.push(LocationEvent(clock.now(), gpsFix(0f, 0.0)))
            withTimeout(10_000) { dirtyGeofences.gpsBurstActive().first { it } }
            // The manager plants one geofence at a time: this returns once that planting has ended.
            geofences.plantGeofencesOfType(GeofenceType.Parked)
        }
        firstProcess.coroutineContext[Job]!!.cancelAndJoin()
        db.close()

        val states = startLoop(BadNewsDeliveryImpl(), planted = false)
        assertEquals(ActivityState.GpsBurst to StateReason.Init, states.first().let { it.activityState to it.reason })
    }

    /**
     * A speed reading from before a drive doesn't decide it: after a flight (fixes at 100 m/s) has
     * ended, a drive that the coarse speed finds from fixes carrying no speed stays a drive, though
     * the last fixes with a speed were the plane's.
     */
    @Test
    fun aFlightsLastSpeedDoesNotTurnALaterDriveIntoAFlight() = runTest {
        val states = startLoop(BadNewsDeliveryImpl(), coarseSpeedEnabled = true)
        for (i in 1..3) fix(15, 100f, 0.0135 * i)
        assertEquals(ActivityState.Flying, states.last().activityState)
        // 15 minutes without a high speed end the flight.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(16))
        advanceTimeBy(16.minutes)
        assertEquals(ActivityState.Idle to StateReason.Timeout, states.last().let { it.activityState to it.reason })

        // Fixes 300 m apart every 15 s with no speed: the coarse speed reads a vehicle's.
        for (i in 1..5) fixWithoutSpeed(15, 0.05 + 0.0027 * i)
        assertEquals(ActivityState.Driving to StateReason.CoarseSpeedVehicle, states.last().let { it.activityState to it.reason })
        assertEquals(listOf(ActivityState.Idle, ActivityState.Flying, ActivityState.Idle, ActivityState.Driving), states.map { it.activityState })
    }

    /** Bad news (a low battery) takes the loop to the Dead state, which stays while the news holds. */
    @Test
    fun badNewsEndsDetectionInTheDeadState() = runTest {
        val badNews = BadNewsDeliveryImpl()
        val states = startLoop(badNews)
        badNews.deliver(ConditionReason.LowBattery)
        runCurrent()
        assertEquals(ActivityState.Dead to StateReason.LowBattery, states.last().let { it.activityState to it.reason })
        advanceTimeBy(1.hours)
        assertEquals(listOf(ActivityState.Idle, ActivityState.Dead), states.map { it.activityState })
    }
}

/** A GPS fix at the device's clock, at [speed] m/s, [north] degrees north of 52° N 13° E. */
internal fun gpsFix(speed: Float, north: Double) =
    Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 52.0 + north
        longitude = 13.0
        this.speed = speed
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
