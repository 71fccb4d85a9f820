package com.dratetec.mobilesdk.recording.internal

import android.Manifest
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.app.Application
import android.app.ForegroundServiceStartNotAllowedException
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.dratetec.mobilesdk.signOutUntilRecordingIsOff
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.talvario.mobilesdk.fgs.internal.FgsService
import com.talvario.mobilesdk.fgs.internal.instanttriggers.InstantTriggerBroadcastReceiver
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.util.ReflectionHelpers

/**
 * The drive detector's bootstrap as the recording module starts it (started as the app starts it,
 * the SDK configuration setting the unified drive detector, whose assembly hands its configuration
 * to SharedInitializer): with a low battery it stops at the
 * battery check, reports the battery and asks to be woken when the phone charges or the battery
 * recovers; once the phone charges it passes the permission and country checks (the detector's
 * permissions granted) and reaches detection. Permissions missing at the start hold it at the permission
 * check until they are granted.
 */
@RunWith(RobolectricTestRunner::class)
class DriveDetectorBootstrapJobTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val engine = DriveDetectorWakeupTest.SensorEngineProbe()

    private val events = engine.events

    @After
    fun stop() {
        // Signing the driver out turns recording off (the engine disabled, then the detector stopped).
        signOutUntilRecordingIsOff()
        await { !engine.enabled }
        WorkManager.getInstance(app).cancelUniqueWork("ChargingWakeupTrigger")
        WorkManager.getInstance(app).cancelUniqueWork("NominalBatteryWakeupTrigger")
    }

    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectorbootstrapjobtest"])
    fun lowBatteryStopsTheBootstrapAtTheBatteryCheckAndChargingLetsItReachDetection() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
        )
        app.sendStickyBroadcast(battery(level = 5, status = BatteryManager.BATTERY_STATUS_DISCHARGING, low = true))
        DriveDetectorWakeupTest.startTheRecordingModule(engine, unifiedDriveDetector = true)

        await { events.stage("battery_check", "enter") }
        val reading = await { synchronized(events) { events.firstOrNull { it.key == "udd_battery" } } }
        assertTrue(JSONObject(reading.value).getBoolean("battery_low"))
        await { work("ChargingWakeupTrigger").takeIf { it.isNotEmpty() } }
        await { work("NominalBatteryWakeupTrigger").takeIf { it.isNotEmpty() } }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertFalse(events.stage("permission_check", "enter"))

        app.sendStickyBroadcast(battery(level = 6, status = BatteryManager.BATTERY_STATUS_CHARGING, low = true))
        await { events.stage("detecting", "enter") }
        assertTrue(events.stage("permission_check", "enter") && events.stage("country_check", "enter"))
        await { work("ChargingWakeupTrigger").isEmpty() }
        // Detection plants its user geofence with an active GPS request, which holds the foreground service.
        await { shadowOf(app).nextStartedService?.takeIf { it.component?.className == FgsService::class.java.name } }
    }

    /**
     * Detection's hold on the foreground service ends with detection: with `udd_always_foreground`
     * on, detection holds the service from its start; a battery gone low takes the bootstrap back to
     * its battery check, and the service stops.
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectorbootstrapjobtest.alwaysforeground"])
    fun leavingDetectionReleasesItsHoldOnTheForegroundService() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
        )
        app.sendStickyBroadcast(battery(level = 80, status = BatteryManager.BATTERY_STATUS_DISCHARGING, low = false))
        DriveDetectorWakeupTest.startTheRecordingModule(engine, unifiedDriveDetector = true, alwaysForeground = true)
        await { events.stage("detecting", "enter") }
        val started = await { shadowOf(app).nextStartedService?.takeIf { it.component?.className == FgsService::class.java.name } }
        val service = Robolectric.buildService(FgsService::class.java, started).create().startCommand(0, 1)

        app.sendStickyBroadcast(battery(level = 5, status = BatteryManager.BATTERY_STATUS_DISCHARGING, low = true))
        await { events.stage("detecting", "exit") }
        await { shadowOf(app).nextStoppedService?.takeIf { it.component?.className == FgsService::class.java.name } }
        service.destroy()
    }

    /**
     * A foreground start refused before detection still waits for the FGS module's next instant
     * trigger once detection starts: a Bluetooth connection while the bootstrap waits at its battery
     * check asks for the service, the system refuses it, and again at the trigger that follows;
     * charging lets the bootstrap reach detection (`udd_always_foreground` on, so detection holds the
     * service too), and the service is not started again without a new trigger.
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectorbootstrapjobtest.refused"])
    fun aRefusedForegroundStartWaitsForANewInstantTriggerOnceDetectionStarts() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
        )
        app.sendStickyBroadcast(battery(level = 5, status = BatteryManager.BATTERY_STATUS_DISCHARGING, low = true))
        DriveDetectorWakeupTest.startTheRecordingModule(engine, unifiedDriveDetector = true, alwaysForeground = true)
        await { events.stage("battery_check", "enter") }

        app.sendBroadcast(Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED))
        refuseTheForegroundStart()
        InstantTriggerBroadcastReceiver.getGeofencePendingIntent(app).send()
        refuseTheForegroundStart()

        app.sendStickyBroadcast(battery(level = 6, status = BatteryManager.BATTERY_STATUS_CHARGING, low = true))
        await { events.stage("detecting", "enter") }
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.component?.className == FgsService::class.java.name })
    }

    /** The system refuses the foreground service the FGS module starts next (the app in the background). */
    private fun refuseTheForegroundStart() {
        val refused = Robolectric.buildService(FgsService::class.java, await { shadowOf(app).nextStartedService }).create()
        shadowOf(refused.get()).setThrowInStartForeground(ForegroundServiceStartNotAllowedException("app in background"))
        refused.startCommand(0, 1)
        refused.destroy()
    }

    /** Permissions missing at the start hold the bootstrap at the permission check, which reports them; once granted, its poll lets it on to detection. */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectorbootstrapjobtest.permissions"])
    fun missingPermissionsHoldTheBootstrapAtThePermissionCheckUntilGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
        app.sendStickyBroadcast(battery(level = 80, status = BatteryManager.BATTERY_STATUS_DISCHARGING, low = false))
        DriveDetectorWakeupTest.startTheRecordingModule(engine, unifiedDriveDetector = true)

        val missing = await { synchronized(events) { events.firstOrNull { it.key == "udd_permission" } } }
        assertEquals(
            listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION).toString(),
            JSONObject(missing.value).getJSONArray("missing").let { a -> List(a.length()) { a.getString(it) } }.toString(),
        )
        // Past its first re-read (5 s) the check still holds.
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertFalse(events.stage("country_check", "enter"))

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
        await(30) { events.stage("detecting", "enter") }
        assertTrue(events.stage("country_check", "enter"))
    }

    /**
     * Detection's activity updates outlive a refused request: Play services refuses it here
     * (activity recognition is not available under Robolectric), and detection asks again after
     * the retry backoff (`RetryingActivityWrapper`, 5 s), its receiver registered again.
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectorbootstrapjobtest.activity"])
    fun aRefusedActivityUpdatesRequestIsAskedAgain() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
        )
        app.sendStickyBroadcast(battery(level = 80, status = BatteryManager.BATTERY_STATUS_DISCHARGING, low = false))
        DriveDetectorWakeupTest.startTheRecordingModule(engine, unifiedDriveDetector = true)
        await { events.stage("detecting", "enter") }

        // Each request registers a receiver of its own for the updates, let go when the request fails.
        val requests = mutableSetOf<BroadcastReceiver>()
        val seen = {
            shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(app.packageName + ".drivedetector.ACTIVITY_UPDATES") }
                .forEach { requests += it.broadcastReceiver }
        }
        // Play services hands a refusal on the main looper: the first request is refused and its receiver let go.
        await { seen(); requests.isNotEmpty() && shadowOf(app).registeredReceivers.none { it.broadcastReceiver in requests } }
        // With the main looper not run, the next request's receiver stays registered until seen (with it
        // run, a request could be made and refused between two looks, and the test waited for the next).
        val end = System.currentTimeMillis() + 30_000
        while (requests.size < 2) { check(System.currentTimeMillis() < end) { "not asked again" }; Thread.sleep(20); seen() }
    }

    /**
     * On Android 8-10 a `LocationListener`'s `onProviderEnabled`/`onProviderDisabled` are abstract
     * (default from Android 11; the shadow below stands for that): the platform calls them on the
     * detector's GPS listener when the user turns location off or on, so the listener must have them.
     * It had been a lambda with only `onLocationChanged`, which throws `AbstractMethodError` there.
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectorbootstrapjobtest.android10"], shadows = [LocationManagerBeforeAndroid11::class])
    fun turningLocationOffDuringDetectionOnAndroid10() {
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION,
            )
            app.sendStickyBroadcast(battery(level = 80, status = BatteryManager.BATTERY_STATUS_DISCHARGING, low = false))
            DriveDetectorWakeupTest.startTheRecordingModule(engine, unifiedDriveDetector = true)
            await { events.stage("detecting", "enter") }
            val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            await { locationManager.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }

            locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
            locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            await { locationManager.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /**
     * The environment report of the SDK's release build names no last process exit: the first
     * commit's `ProviderModule` hands the system's exit records to the report only in a debug build.
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectorbootstrapjobtest.environment"])
    fun theEnvironmentReportOfAReleaseBuildNamesNoLastProcessExit() {
        shadowOf(app.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
            ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setProcessName(app.packageName).setReason(ApplicationExitInfo.REASON_CRASH).setTimestamp(1_000L).build(),
        )
        app.sendStickyBroadcast(battery(level = 80, status = BatteryManager.BATTERY_STATUS_DISCHARGING, low = false))
        DriveDetectorWakeupTest.startTheRecordingModule(engine, unifiedDriveDetector = true)

        val environment = await { synchronized(events) { events.firstOrNull { it.key == "udd_environment" } } }
        assertTrue(environment.value, JSONObject(environment.value).isNull("last_process_exit"))
    }

    private fun battery(level: Int, status: Int, low: Boolean) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_STATUS, status)
        .putExtra(BatteryManager.EXTRA_BATTERY_LOW, low)

    /** Whether the bootstrap reported [stage] entered or left ([action]) among the diagnostic events. */
    private fun List<ExternalDiagnosticEvent>.stage(stage: String, action: String) = synchronized(this) {
        any { it.key == "udd_bootstrap_stage" && JSONObject(it.value).let { v -> v.getString("stage") == stage && v.getString("action") == action } }
    }

    /** The unique work's unfinished requests. */
    private fun work(name: String) =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().filter { !it.state.isFinished }

    /** Runs the main looper (broadcasts reach their receivers there) until [value] gives a result, for up to [seconds] s. */
    private fun <T : Any> await(seconds: Int = 10, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { if (it != false) return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}

/**
 * `LocationManager` as Android 8-10 calls a listener: `onProviderEnabled`/`onProviderDisabled` are
 * abstract there, so a listener class without them throws `AbstractMethodError` when a provider is
 * turned on or off.
 */
@Implements(LocationManager::class)
class LocationManagerBeforeAndroid11 : ShadowLocationManager() {
    override fun setProviderEnabled(provider: String, enabled: Boolean) {
        val method = if (enabled) "onProviderEnabled" else "onProviderDisabled"
        getLocationUpdateListeners(provider).forEach {
            if (it.javaClass.getMethod(method, String::class.java).isDefault) {
                throw AbstractMethodError("abstract method void android.location.LocationListener.$method(java.lang.String)")
            }
        }
        super.setProviderEnabled(provider, enabled)
    }
}
