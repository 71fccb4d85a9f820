package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import androidx.room.Room
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.recording.internal.LocationManagerBeforeAndroid11
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingService
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupBluetoothConnectivityReceiver
import android.content.ComponentName
import android.content.pm.PackageManager
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.Priority
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupGeofenceReceiver
import android.location.Location
import android.os.SystemClock
import com.dratetec.mobilesdk.sensorengine.internal.wakeup.WakeupActivityReceiver
import android.app.PendingIntent
import android.net.Uri
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordingHeader
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import java.io.File
import android.content.Context
import com.google.gson.JsonArray
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers
import stubs.server.str

/**
 * The engine's own drive detection: the recording module starts the engine without the unified
 * drive detector, so switched on and enabled it runs its UBI session, which begins in its first
 * state by itself. A fix at driving speed (handed to the pipeline on the state collector's channel,
 * as the collectors hand their samples) starts the drive through the state stage, a slow fix cools
 * it down, and the state timeout stage ends it after the cool-down's three minutes; the drive's
 * end has the engine upload it to the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sensorengine.started.sandbox"])
class UbiDriveJobTest : EngineServerBase() {
    private val watcher = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var stored: SensorEngineDatabase? = null
    private lateinit var engine: SensorEngine

    @After
    fun stopEngine() {
        watcher.cancel()
        stopEngineCoroutines()
        stored?.close()
        workManager(context).cancelAllWork()
        System.clearProperty("filterengine.tickdir")
    }

    /** The engine's UBI session as the recording module starts it, switched on (with enhanced trips when asked) and enabled; its states as they come. */
    private suspend fun ubiSession(enhancedTrips: Boolean = false, settings: String = "{}", mode: SensorConfiguration = SensorConfiguration.NONE): Channel<ConfiguredState> {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        engine = engineFromRecordingModule(settings, unifiedDetector = false, mode = mode)
        val states = Channel<ConfiguredState>(Channel.UNLIMITED)
        watcher.launch { SensorEngineHolder2.getSensorEngineComponent().modeStateHolder().getModeFlow().collect { states.send(it) } }
        if (enhancedTrips) engine.tripRecorder.setEnabled(true)
        engine.tripRecorder.updateState(EngineState.ON)
        engine.setEnabled(true)
        return states
    }

    /** The pipeline's collectors as the component built them: the state collector's channel carries its samples into the pipeline. */
    private fun stateChannel() = SensorEngineHolder2.getSensorEngineComponent().let { component ->
        val binder = component.javaClass.getDeclaredField("collectorBinderProvider").apply { isAccessible = true }.get(component) as Provider<*>
        (binder.get() as CollectorBinder).primaryCollectors.filterIsInstance<BatteryStateSource>().first().batteryChannel
    }

    /** Advances the engine's clock until the session enters [name] and the pipeline stored its row (it stamps the next fix with it). */
    private suspend fun Channel<ConfiguredState>.until(name: String) = withTimeout(10_000) {
        while (tryReceive().getOrNull()?.stateName != name) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); delay(20) }
        val db = stored ?: Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        while (db.stateDao.getBefore(100, Long.MAX_VALUE).none { it.trackingState == name }) delay(20)
    }

    /** The next state, with the quiet seconds the main looper went through until it came (in steps of 10 s). */
    private suspend fun Channel<ConfiguredState>.afterQuiet() = withTimeout(10_000) {
        var quietSeconds = 0
        var state: ConfiguredState? = null
        while (state == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); quietSeconds += 10; delay(50); state = tryReceive().getOrNull() }
        state to quietSeconds
    }

    /** At rest (UBI_GEOFENCING), entering car mode (Android Auto) starts the drive, as the state's transitions say. */
    @Test
    fun androidAutoStartsADriveAtRest(): Unit = runBlocking {
        val states = ubiSession()
        val channel = stateChannel()
        // The warm-up times out to UBI_REQUESTING, whose accurate fix brings the session to rest.
        states.until("UBI_REQUESTING")
        channel.send(fix(1_000L, 40.0, -75.0, speed = 0f).apply { trackingState = "UBI_REQUESTING" })
        states.until("UBI_GEOFENCING")
        val receivers = shadowOf(context as Application)
        withTimeout(10_000) { while (receivers.registeredReceivers.none { it.intentFilter.hasAction("android.app.action.ENTER_CAR_MODE") }) delay(20) }
        context.sendBroadcast(android.content.Intent("android.app.action.ENTER_CAR_MODE"))
        shadowOf(Looper.getMainLooper()).idle()
        val driving = withTimeout(10_000) { states.receive() }
        assertEquals("UBI_DRIVING" to "Android Auto Connected", driving.stateName to driving.stateConfigParams.transition.transitionReason)
    }

    @Test
    fun theEnginesUbiSessionDetectsADrivesStartAndEnd(): Unit = runBlocking {
        val states = ubiSession()
        suspend fun next() = withTimeout(10_000) { states.receive() }
        // The session's own first transition: with the location always authorized, it warms up.
        val first = next()
        assertEquals("UBI" to "UBI_WARMUP", first.stateConfigParams.session!!.name to first.stateName)

        val channel = stateChannel()
        // The pipeline's collector tracker stamps each fix with the last state row it passed: send
        // the fix once the state's row is stored.
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        suspend fun stateStored(name: String) = withTimeout(10_000) {
            while (db.stateDao.getBefore(100, Long.MAX_VALUE).none { it.trackingState == name }) delay(20)
        }
        stateStored("UBI_WARMUP")
        channel.send(fix(1_000L, 40.0, -75.0, speed = 14f).apply { trackingState = "UBI_WARMUP" })
        val driving = next()
        assertEquals("UBI_DRIVING" to true, driving.stateName to driving.isDriving)
        assertEquals(StateChange.START_DRIVE, driving.stateConfigParams.transition.uploaderSchedulerTrigger)

        stateStored("UBI_DRIVING")
        channel.send(fix(2_000L, 40.001, -75.0, speed = 1f).apply { trackingState = "UBI_DRIVING" })
        assertEquals("UBI_COOLDOWN" to true, next().let { it.stateName to it.isDriving })
        // The pipeline stores the drive's states and fixes.
        withTimeout(10_000) {
            while (db.stateDao.getBefore(10, Long.MAX_VALUE).none { it.trackingState == "UBI_COOLDOWN" } ||
                db.locationDao.getBefore(10, Long.MAX_VALUE).none { it.trackingState == "UBI_DRIVING" }) delay(20)
        }

        // No fix for the cool-down's three minutes: its state timeout ends the drive.
        val (ended, quietSeconds) = states.afterQuiet()
        assertEquals("UBI_REQUESTING" to false, ended.stateName to ended.isDriving)
        assertTrue("the drive ended after $quietSeconds quiet seconds", quietSeconds >= 180)
        assertEquals("Timeout" to StateChange.END_DRIVE, ended.stateConfigParams.transition.let { it.transitionReason to it.uploaderSchedulerTrigger })

        // The drive's end uploads it, with the states it went through (in more than one report; the
        // server adds them under its lock).
        fun uploaded() = synchronized(server) { server.array("driveReports").flatMap { it.asJsonObject.getAsJsonObject("report").getAsJsonObject("state")?.getAsJsonArray("points") ?: JsonArray() } }
        withTimeout(10_000) {
            while (!uploaded().map { it.asJsonObject.str("tracking_state") }.containsAll(listOf("UBI_WARMUP", "UBI_DRIVING", "UBI_COOLDOWN"))) {
                shadowOf(Looper.getMainLooper()).idle()
                delay(20)
            }
        }
    }

    /** A minute without an accurate fix during the drive (the driving state's timeout) cools it down. */
    @Test
    fun aMinuteWithoutAnAccurateFixCoolsTheDriveDown(): Unit = runBlocking {
        val states = ubiSession()
        states.until("UBI_WARMUP")
        stateChannel().send(fix(1_000L, 40.0, -75.0, speed = 14f).apply { trackingState = "UBI_WARMUP" })
        states.until("UBI_DRIVING")
        val (cooled, quietSeconds) = states.afterQuiet()
        assertEquals("UBI_COOLDOWN" to "Timeout", cooled.stateName to cooled.stateConfigParams.transition.transitionReason)
        assertTrue("cooled down after $quietSeconds quiet seconds", quietSeconds <= 120)
    }

    /**
     * A fix without speed (as a fix from the network or a first GPS fix comes) during the drive is
     * no slow fix: the driving state's rule takes a negative speed as unknown. The row had carried
     * the platform's 0 for it, so an accurate fix without speed cooled the drive down.
     */
    @Test
    fun aFixWithoutSpeedDoesNotCoolTheDriveDown(): Unit = runBlocking {
        val states = ubiSession()
        states.until("UBI_WARMUP")
        stateChannel().send(fix(1_000L, 40.0, -75.0, speed = 14f).apply { trackingState = "UBI_WARMUP" })
        states.until("UBI_DRIVING")
        val db = stored!!
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        withTimeout(10_000) {
            while (db.locationDao.getBefore(100, Long.MAX_VALUE).none { it.trackingState == "UBI_DRIVING" }) {
                locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = 40.001; longitude = -75.0; accuracy = 20f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                })
                shadowOf(Looper.getMainLooper()).idle()
                delay(100)
            }
        }
        assertNull(withTimeoutOrNull(1_000) { states.receive() }?.stateName)
    }

    /** A slow fix less accurate than 50 m during the drive is no slow fix: the drive goes on. */
    @Test
    fun anInaccurateSlowFixDoesNotCoolTheDriveDown(): Unit = runBlocking {
        val states = ubiSession()
        states.until("UBI_WARMUP")
        stateChannel().send(fix(1_000L, 40.0, -75.0, speed = 14f).apply { trackingState = "UBI_WARMUP" })
        states.until("UBI_DRIVING")
        stateChannel().send(fix(2_000L, 40.001, -75.0, speed = 1f, accuracy = 80f).apply { trackingState = "UBI_DRIVING" })
        assertNull(withTimeoutOrNull(1_000) { states.receive() }?.stateName)
    }

    /**
     * At rest (UBI_GEOFENCING) the state asks for passive fixes once a minute; while a timed location
     * request runs (as crash detection and pablo ask through the component's requester), for
     * accurate ones.
     */
    @Test
    fun aTimedLocationRequestAtRestAsksForAccurateFixes(): Unit = runBlocking {
        val states = ubiSession()
        val channel = stateChannel()
        states.until("UBI_REQUESTING")
        channel.send(fix(1_000L, 40.0, -75.0, speed = 0f).apply { trackingState = "UBI_REQUESTING" })
        states.until("UBI_GEOFENCING")
        fun priority(state: ConfiguredState?) = state!!.collectorConfigurations.filterIsInstance<LocationConfiguration>().single().priority
        val component = SensorEngineHolder2.getSensorEngineComponent()
        assertEquals(Priority.PRIORITY_PASSIVE, priority(component.modeStateHolder().getSession()))

        val requester = component.javaClass.getDeclaredField("locationRequesterProvider").apply { isAccessible = true }.get(component) as Provider<*>
        (requester.get() as LocationRequester).requestLocation(60.0)
        val requested = withTimeout(10_000) { states.receive() }
        assertEquals("UBI_GEOFENCING" to Priority.PRIORITY_HIGH_ACCURACY, requested.stateName to priority(requested))
    }

    /**
     * The warm-up's steps for a fast fix and, right behind it, a car activity, as the state stage
     * takes them when both come before the drive's state: the second asks for the state the
     * session is already in, and the session stays in its drive (no second start of it).
     */
    @Test
    fun aSecondWarmUpSampleDoesNotStartTheDriveAgain(): Unit = runBlocking {
        val states = ubiSession()
        val warmUp = withTimeout(10_000) { states.receive() }
        val stateChanger = SensorEngineHolder2.getSensorEngineComponent().let { component ->
            (component.javaClass.getDeclaredField("stateChangerProvider").apply { isAccessible = true }.get(component) as Provider<*>).get() as StateChanger
        }
        stateChanger.send(warmUp.nextState(fix(1_000L, 40.0, -75.0, speed = 14f)) as StateTransition)
        assertEquals("UBI_DRIVING", withTimeout(10_000) { states.receive() }.stateName)
        val car = ActivityRecognitionData(null, listOf(ActivityRecognitionData.Predictions("AUTOMOTIVE", 90)), 2_000L, "UBI_WARMUP", 0.8f)
        stateChanger.send(warmUp.nextState(car) as StateTransition)
        assertNull(withTimeoutOrNull(500) { states.receive() }?.let { it.stateName to it.stateConfigParams.transition.transitionReason })
    }

    /** The warm-up waits a minute for the drive (its state timeout) before it gives up. */
    @Test
    fun theWarmUpWaitsAMinuteForTheDrive(): Unit = runBlocking {
        val states = ubiSession()
        assertEquals("UBI_WARMUP", withTimeout(10_000) { states.receive() }.stateName)
        // Once the pipeline stored the warm-up's row, its state timeout runs.
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        withTimeout(10_000) { while (db.stateDao.getBefore(100, Long.MAX_VALUE).none { it.trackingState == "UBI_WARMUP" }) delay(20) }
        val (next, quietSeconds) = states.afterQuiet()
        assertEquals("UBI_REQUESTING" to "Timeout", next.stateName to next.stateConfigParams.transition.transitionReason)
        assertTrue("gave up after $quietSeconds quiet seconds", quietSeconds >= 60)
    }

    /** In the warm-up only a car activity of 85 % and more starts the drive; a less sure one waits for more. */
    @Test
    fun aLessSureCarActivityDoesNotStartTheDriveFromTheWarmUp(): Unit = runBlocking {
        val warmUp = withTimeout(10_000) { ubiSession().receive() }
        fun car(confidence: Int) = ActivityRecognitionData(null, listOf(ActivityRecognitionData.Predictions("AUTOMOTIVE", confidence)), 2_000L, "UBI_WARMUP", 0.8f)
        assertNull(warmUp.nextState(car(84)))
        assertEquals(StateChange.START_DRIVE, (warmUp.nextState(car(85)) as StateTransition).uploaderSchedulerTrigger)
    }

    /** With enhanced trips, a significant motion at rest (UBI_GEOFENCING) moves the session; three quiet minutes bring it back to rest. */
    @Test
    fun aSignificantMotionAtRestMovesTheSessionUntilThreeQuietMinutes(): Unit = runBlocking {
        shadowOf(context.getSystemService(SensorManager::class.java)!!).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val states = ubiSession(enhancedTrips = true)
        val channel = stateChannel()
        val db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").build().also { stored = it }
        states.until("UBI_REQUESTING")
        channel.send(fix(1_000L, 40.0, -75.0, speed = 0f))
        states.until("UBI_GEOFENCING")
        withTimeout(10_000) { while (db.stateDao.getBefore(100, Long.MAX_VALUE).none { it.trackingState == "UBI_GEOFENCING" }) delay(20) }
        channel.send(SignificantMotionData(2_000L, 2_000L, 0.8f, "UNKNOWN", 2_000L, 0))
        val moving = withTimeout(10_000) { states.receive() }
        assertEquals("UBI_MOVING" to "Significant Motion Detected", moving.stateName to moving.stateConfigParams.transition.transitionReason)
        val (rest, quietSeconds) = states.afterQuiet()
        assertEquals("UBI_GEOFENCING" to "Timeout", rest.stateName to rest.stateConfigParams.transition.transitionReason)
        assertTrue("back at rest after $quietSeconds quiet seconds", quietSeconds >= 180)
    }

    /** The session's warm-up listens to the barometer (once a minute), as the other UBI states do. */
    @Test
    fun theWarmUpListensToThePressure(): Unit = runBlocking {
        val sensors = shadowOf(context.getSystemService(SensorManager::class.java)!!)
        val pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE).also { sensors.addSensor(it) }
        ubiSession()
        withTimeout(10_000) { SensorEngineHolder2.getSensorEngineComponent().modeStateHolder().getModeFlow().first { it.stateName == "UBI_WARMUP" } }
        withTimeout(10_000) { while (sensors.listeners.none { sensors.hasListener(it, pressure) }) delay(20) }
    }

    /**
     * On Android 8-10 a `LocationListener`'s provider and status callbacks are abstract (defaults from
     * Android 11; the recording module's `LocationManagerBeforeAndroid11` stands for that). With the
     * SDK's settings naming the dual pipeline, its location tuple collector keeps the warm-up's GPS
     * and network providers requested with the stopper listener, which the platform calls when the
     * user turns location off or on. It had only `onLocationChanged`, which throws
     * `AbstractMethodError` there.
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.ubidrivejobtest.android10"], shadows = [LocationManagerBeforeAndroid11::class])
    fun turningLocationOffDuringTheWarmUpOnAndroid10(): Unit = runBlocking {
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
            ubiSession(settings = """{"pipeline_config":"dual"}""")
            val locations = shadowOf(context.getSystemService(LocationManager::class.java))
            withTimeout(30_000) { while (locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).none { it is LocationUpdatesStopperListener }) delay(20) }
            locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
            locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /**
     * Not kept in the foreground by the configuration, the engine brings its recording service into
     * the foreground for a state that runs there: the session's first state, the warm-up, is no drive.
     */
    @Test
    fun theWarmUpRunsInTheForegroundService(): Unit = runBlocking {
        ubiSession(settings = """{"wakeup_always_foreground": "false"}""")
        withTimeout(10_000) { SensorEngineHolder2.getSensorEngineComponent().modeStateHolder().getModeFlow().first { it.stateName == "UBI_WARMUP" } }
        val started = withTimeout(10_000) {
            while (shadowOf(context as Application).peekNextStartedService() == null) { shadowOf(Looper.getMainLooper()).idle(); delay(20) }
            shadowOf(context as Application).nextStartedService
        }
        assertEquals(RecordingService::class.java.name, started.component!!.className)
    }

    /**
     * Allowed to wake the engine up, at rest (UBI_GEOFENCING) it switches its Bluetooth wake-up receiver on;
     * switched off there (the PAUSE mode, whose `usesWakeup` is false) it switches it off again.
     */
    @Test
    fun switchedOffAtRestTheEngineTakesItsWakeupBack(): Unit = runBlocking {
        val states = ubiSession(settings = """{"wakeup_always_foreground": "false"}""")
        val receiver = ComponentName(context, WakeupBluetoothConnectivityReceiver::class.java)
        suspend fun receiverState(expected: Int) = withTimeout(10_000) { while (context.packageManager.getComponentEnabledSetting(receiver) != expected) delay(20) }
        states.until("UBI_REQUESTING")
        stateChannel().send(fix(1_000L, 40.0, -75.0, speed = 0f).apply { trackingState = "UBI_REQUESTING" })
        states.until("UBI_GEOFENCING")
        receiverState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED)

        engine.tripRecorder.updateState(EngineState.OFF)
        receiverState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
    }

    /**
     * At rest (UBI_GEOFENCING) the engine asks Play services for the vehicle transitions that wake it
     * up; switched off there (the PAUSE mode, whose `usesWakeup` is false) it takes them back, as it
     * switches its Bluetooth wake-up off. The OFF mode's only state is its initial state, which the
     * wake-ups' state flow drops, so they had stayed armed while recording was off.
     */
    @Test
    @Config(instrumentedPackages = ["com.google.android.gms.location"], shadows = [ActivityRecognitionShadow::class])
    fun switchedOffAtRestTheEngineTakesItsActivityWakeupBack(): Unit = runBlocking {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val states = ubiSession(settings = """{"wakeup_always_foreground": "false"}""")
        states.until("UBI_REQUESTING")
        // The requesting state's accurate fix at rest brings the session to rest (sent again until the state's stage has it).
        withTimeout(10_000) {
            while (states.tryReceive().getOrNull()?.stateName != "UBI_GEOFENCING") {
                stateChannel().send(fix(1_000L, 40.0, -75.0, speed = 0f).apply { trackingState = "UBI_REQUESTING" })
                delay(100)
            }
        }
        val client = ActivityRecognitionShadow.client
        fun wakeupCall(call: Pair<String, Any?>) = (if (call.first == "request") (call.second as Pair<*, *>).second else call.second)
            .let { it is PendingIntent && shadowOf(it).savedIntent.component?.className == WakeupActivityReceiver::class.java.name }
        withTimeout(10_000) { while (client.calls.none { it.first == "request" && wakeupCall(it) }) delay(20) }

        val armed = client.calls.size
        engine.tripRecorder.updateState(EngineState.OFF)
        val removed = withTimeoutOrNull(10_000) { while (client.calls.drop(armed).none { it.first == "remove" && wakeupCall(it) }) delay(20); true }
        assertTrue("switched off, the engine still asks for the vehicle transitions that wake it up", removed == true)
    }

    /**
     * Allowed to wake the engine up, at rest (UBI_GEOFENCING) the engine keeps two sets of exit
     * geofences around the device: the geofencing state's collector's, whose exit moves the session
     * on to the warm-up, and the wake-up planter's, whose exit wakes the engine (also in a process the
     * exit starts). Play services keeps one geofence per request id, so leaving the place reaches both
     * only under ids of their own; the planter had planted the state's collector's ids, and the later
     * add took the exit from the other.
     */
    @Test
    @Config(instrumentedPackages = ["com.google.android.gms.location"], shadows = [GeofencingShadow::class])
    fun atRestLeavingThePlaceReachesTheSessionAndTheWakeup(): Unit = runBlocking {
        val geofencing = GeofencingShadow.client.apply { fences.clear(); added.clear() }
        val states = ubiSession(settings = """{"wakeup_always_foreground": "false"}""")
        states.until("UBI_REQUESTING")
        // The location collectors' fixes at rest, as the LocationManager hands them.
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        fun fixesAtRest() {
            for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)) {
                if (locations.getLocationUpdateListeners(provider).isNotEmpty()) locations.simulateLocation(Location(provider).apply {
                    latitude = 40.0; longitude = -75.0; accuracy = 5f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                })
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The requesting state's accurate fix brings the session to rest.
        withTimeout(10_000) { while (states.tryReceive().getOrNull()?.stateName != "UBI_GEOFENCING") { fixesAtRest(); delay(100) } }
        // The collector plants around the requesting state's fix, the planter around the location source's next fix.
        fun wakeup(intent: PendingIntent) = shadowOf(intent).savedIntent.component?.className == WakeupGeofenceReceiver::class.java.name
        fun collector(intent: PendingIntent) = shadowOf(intent).savedIntent.action == GeofenceRequestManager.GEOFENCE_UPDATE_ACTION
        withTimeout(10_000) { while (geofencing.added.none(::wakeup) || geofencing.added.none(::collector)) { fixesAtRest(); delay(50) } }
        // A wake-up counts for 5 s at the engine's trigger source.
        val woken = watcher.async { SensorEngineHolder2.getSensorEngineComponent().triggerSource().events.first { (it as Int) > 0 } }

        // The device leaves: Play services hands the exit to the pending intent each kept geofence was added with.
        geofencing.exitAll(context, Location("fused").apply {
            latitude = 40.01; longitude = -75.0; accuracy = 10f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        val warmedUp = withTimeoutOrNull(10_000) {
            while (states.tryReceive().getOrNull()?.stateName != "UBI_WARMUP") { shadowOf(Looper.getMainLooper()).idle(); delay(20) }
            true
        }
        val wokenUp = withTimeoutOrNull(5_000) { woken.await(); true }
        assertTrue("the geofencing state heard no exit", warmedUp == true)
        assertTrue("the wake-up heard no exit", wokenUp == true)
    }

    /**
     * PLAYBACK mode: at rest (UBI_GEOFENCING) a played fix outside the geofence the state's collector
     * planted around the requesting state's played fix is a manual exit, which moves the session on to
     * the warm-up, as a fix the device hands does. The collector had listened to the device's location
     * source, where no fix comes in PLAYBACK mode (the router hands the played ones), so it stayed at rest.
     */
    @Test
    fun inPlaybackModeAPlayedFixOutsideTheGeofenceMovesTheSessionOn(): Unit = runBlocking {
        val gson = GsonProvider().get()
        // A recording of a minute standing still at [latitude]: an accurate fix every 200 ms.
        fun recordingOf(latitude: Double): Uri = Uri.fromFile(File.createTempFile("recording", ".json").apply {
            deleteOnExit()
            val fixes = (0 until 300).map { i ->
                RecordedData(200L * i, RecordedLocationData(4, 0.0, 0f, 0f, latitude, -75.0, 0f, "gps", 0L, 200L * i, 0f, 5f, 0f, RecordedLocationStream.LOCATION))
            }
            writeText("""{"header":${gson.toJson(RecordingHeader(0L, 0L))},"data":[${fixes.joinToString(",") { gson.toJson(it) }}]}""")
        })
        // The engine stands by until a recording plays.
        val states = ubiSession(mode = SensorConfiguration.PLAYBACK)
        engine.playbackController.setPlaybackUri(recordingOf(40.0))
        states.until("UBI_REQUESTING")
        // The requesting state's played fix brings the session to rest.
        withTimeout(10_000) { while (states.tryReceive().getOrNull()?.stateName != "UBI_GEOFENCING") { shadowOf(Looper.getMainLooper()).idle(); delay(50) } }

        // The device stands still 5 km away: a recording of that is played in the first one's place.
        engine.playbackController.setPlaybackUri(recordingOf(40.05))
        val next = withTimeoutOrNull(10_000) {
            var state: ConfiguredState? = null
            while (state == null) { shadowOf(Looper.getMainLooper()).idle(); delay(50); state = states.tryReceive().getOrNull() }
            state
        }
        assertEquals("UBI_WARMUP" to "Geofence Exit", next?.stateName to next?.stateConfigParams?.transition?.transitionReason)
    }
}

/** Play services' geofencing as the engine's component asks for its client: one geofence per request id. */
@Implements(LocationServices::class)
class GeofencingShadow {
    companion object {
        internal val client = GeofencesByRequestId()

        @JvmStatic @Implementation
        fun getGeofencingClient(context: Context): GeofencingClient = client
    }
}

/** Play services' activity recognition as the engine's component asks for its client: the test's recording client. */
@Implements(ActivityRecognition::class)
class ActivityRecognitionShadow {
    companion object {
        internal val client = RecordingActivityClient()

        @JvmStatic @Implementation
        fun getClient(context: Context): ActivityRecognitionClient = client
    }
}
