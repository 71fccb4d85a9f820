package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineUploadConfiguration
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The engine's recording state manager built from its own parts (the mode factory, the state
 * factory router with its twelve state factories, the enhanced-trip holder, the GPS monitor over
 * the device's location authorization, the timed location requests and the standby flow) in the UBI mode: the samples its state stage
 * hands over move it from idle through warm-up into the drive and, once the drive has ended,
 * back to idle.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingStateManagerJobTest {
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    @After
    fun tearDown() {
        scope.cancel()
        dispatcher.close()
    }

    private fun fix(speed: Float, accuracy: Float, state: String) = LocationData(
        12.0, 0.8f, 0f, accuracy, 1.0, 2.0, 0, speed, "gps", 1L, 0, 3f, 0, "none", "cell", "1", state, 0,
    )

    private fun carActivity(confidence: Int) = ActivityRecognitionData(
        null, listOf(ActivityRecognitionData.Predictions("AUTOMOTIVE", confidence)), 1L, null, 0.8f,
    )

    @Test
    fun aDriveTakesTheEngineFromIdleIntoDrivingAndBackToIdle() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val locationManager = context.getSystemService(LocationManager::class.java)!!
        val sensors = SensorAvailability2(context.getSystemService(SensorManager::class.java)!!)
        val configuration = ConfigHolder3()
        val engineConfiguration = InternalEngineConfiguration(
            "http://localhost", NotificationConfiguration(), true, false,
            SensorConfiguration.NONE, DetectorState.TrueMotionState(false), SensorEngineUploadConfiguration(),
        )
        val stateChanger = StateTransitionChannel2()
        val router = stateFactoryRouter(sensors, configuration)
        val manager = RecordingStateManager(
            ModeStateFactory(stateChanger, StateTransitionChannel2()),
            router,
            scope,
            AppSensorStateHolder(sensors, engineConfiguration),
            GpsStateMonitor(LocationAuthorizationChecker(
                PermissionChecker2(context), locationManager,
                LocationEnabledChecker(locationManager, LocationModeChecker(context.contentResolver), DeviceBuildInfo()),
                DeviceBuildInfo(),
            )),
            LocationSensorSource(scope),
            SensorSourceProvider(RecordingSessionStub(), UnavailablePlaybackController(), engineConfiguration),
        )
        // The engine's state stage: it applies the current state's rules to each sample.
        val stage = StateChangeHandler2(scope, manager, stateChanger)
        val states = Channel<ConfiguredState>(Channel.UNLIMITED)
        scope.launch { manager.getModeFlow().collect { states.send(it) } }
        suspend fun next() = withTimeout(5_000) { states.receive() }
        suspend fun hand(sample: com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData) =
            stage.process(IdleState.INSTANCE, sample)

        manager.setMode(DefaultSensorState.INSTANCE)
        // The UBI session begins by itself: with the location always authorized, in the warm-up,
        // whose timeout has the engine ask for a location.
        assertEquals("UBI_WARMUP", next().stateName)
        hand(StateTimeoutData(1L))
        assertEquals("UBI_REQUESTING", next().stateName)

        // An accurate fix ends the location request: the engine idles behind its geofence.
        hand(fix(speed = 0f, accuracy = 10f, state = "UBI_REQUESTING"))
        val idle = next()
        assertEquals("UBI_GEOFENCING" to false, idle.stateName to idle.isDriving)
        assertEquals(manager.getSession(), idle)
        // The session was chosen with the device's location authorization, as the GPS monitor read it.
        assertEquals(AuthorizationStatus.LOCATION_AUTHORIZED_ALWAYS, idle.stateConfigParams.session!!.modeConfigParams.gpsState)

        // A car activity of medium confidence warms up; a fast accurate fix then starts the drive,
        // but only one recorded in the warm-up: a fix from another state is not its business.
        hand(carActivity(70))
        assertEquals("UBI_WARMUP" to false, next().let { it.stateName to it.isDriving })
        hand(fix(speed = 20f, accuracy = 10f, state = "UBI_GEOFENCING"))
        assertNull(withTimeoutOrNull(300) { states.receive() })
        hand(fix(speed = 20f, accuracy = 10f, state = "UBI_WARMUP"))
        val driving = next()
        assertEquals("UBI_DRIVING" to true, driving.stateName to driving.isDriving)
        assertEquals(StateChange.START_DRIVE, driving.stateConfigParams.transition.uploaderSchedulerTrigger)

        // A slow fix cools the drive down; the cool-down's timeout ends it and the engine asks for a
        // location again, which puts it back to idle.
        hand(fix(speed = 1f, accuracy = 10f, state = "UBI_DRIVING"))
        assertEquals("UBI_COOLDOWN" to true, next().let { it.stateName to it.isDriving })
        hand(StateTimeoutData(2L))
        val ended = next()
        assertEquals("UBI_REQUESTING" to false, ended.stateName to ended.isDriving)
        assertEquals(StateChange.END_DRIVE, ended.stateConfigParams.transition.uploaderSchedulerTrigger)
        hand(fix(speed = 0f, accuracy = 10f, state = "UBI_REQUESTING"))
        assertEquals("UBI_GEOFENCING" to false, next().let { it.stateName to it.isDriving })
    }

    /**
     * The location switch, as the GPS monitor reads it once a minute: switched off, the UBI session
     * begins in the location request; switched on again, the next reading begins it anew in the
     * warm-up.
     */
    @Test
    fun theLocationSwitchDecidesWhereTheSessionBegins() = runTest {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val locationManager = context.getSystemService(LocationManager::class.java)!!
        shadowOf(locationManager).setLocationEnabled(false)
        val sensors = SensorAvailability2(context.getSystemService(SensorManager::class.java)!!)
        val engineConfiguration = InternalEngineConfiguration(
            "http://localhost", NotificationConfiguration(), true, false,
            SensorConfiguration.NONE, DetectorState.TrueMotionState(false), SensorEngineUploadConfiguration(),
        )
        val manager = RecordingStateManager(
            ModeStateFactory(StateTransitionChannel2(), StateTransitionChannel2()),
            stateFactoryRouter(sensors, ConfigHolder3()),
            backgroundScope,
            AppSensorStateHolder(sensors, engineConfiguration),
            GpsStateMonitor(LocationAuthorizationChecker(
                PermissionChecker2(context), locationManager,
                LocationEnabledChecker(locationManager, LocationModeChecker(context.contentResolver), DeviceBuildInfo()),
                DeviceBuildInfo(),
            )),
            LocationSensorSource(backgroundScope),
            SensorSourceProvider(RecordingSessionStub(), UnavailablePlaybackController(), engineConfiguration),
        )
        val states = mutableListOf<String>()
        backgroundScope.launch { manager.getModeFlow().collect { states += it.stateName } }
        manager.setMode(DefaultSensorState.INSTANCE)
        runCurrent()
        assertEquals(listOf("UBI_REQUESTING"), states)
        assertEquals(AuthorizationStatus.LOCATION_DISABLED_FOR_SYSTEM, manager.getSession()!!.stateConfigParams.session!!.modeConfigParams.gpsState)

        shadowOf(locationManager).setLocationEnabled(true)
        advanceTimeBy(GpsStateMonitor.STALE_LIMIT_MILLIS + 1)
        assertEquals(listOf("UBI_REQUESTING", "UBI_WARMUP"), states)
    }
}
