package com.dratetec.mobilesdk.recording.internal

import android.Manifest
import android.app.Application
import android.app.ForegroundServiceStartNotAllowedException
import android.app.NotificationManager
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.signOutUntilRecordingIsOff
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingNotificationConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.AppStateProvider
import com.dratetec.mobilesdk.sensorengine.internal.DataSource
import com.dratetec.mobilesdk.sensorengine.internal.DeviceBuildInfo
import com.dratetec.mobilesdk.sensorengine.internal.GeofenceRequester
import com.dratetec.mobilesdk.sensorengine.internal.GeofencingShadow
import com.dratetec.mobilesdk.sensorengine.internal.LocationClientProvider
import com.dratetec.mobilesdk.sensorengine.internal.PermissionChecker2
import com.dratetec.mobilesdk.sensorengine.internal.SafeForegroundStarter
import com.dratetec.mobilesdk.sensorengine.internal.Sequenced
import com.dratetec.mobilesdk.sensorengine.internal.ServiceController as EngineServiceController
import com.dratetec.mobilesdk.sensorengine.internal.Startable
import com.dratetec.mobilesdk.sensorengine.internal.service.RecordingServiceStarterReceiver
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import com.talvario.mobilesdk.drivedetector.internal.datasources.boot.BootBroadcastReceiver
import com.talvario.mobilesdk.drivedetector.internal.datasources.datacleared.DataClearedBroadcastReceiver
import com.talvario.mobilesdk.drivedetector.internal.datasources.geofence.GeofenceBroadcastReceiver
import com.talvario.mobilesdk.drivedetector.internal.datasources.uat.UatBroadcastReceiver
import com.talvario.mobilesdk.fgs.internal.FgsService
import com.talvario.mobilesdk.fgs.internal.instanttriggers.InstantTriggerBroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import stubs.server.jsonOf
import unnamed.AppComponentProvider
import unnamed.CmtFgs
import unnamed.ComponentHolder
import unnamed.ReceiverRouter
import unnamed.SharedInitializer
import unnamed.idleMainLooperUntil

/**
 * The drive detector's wake-up reaching the recording start: the recording module's unified
 * drive-detector assembly turns recording on (the FGS module starts through CmtFgs and the drive
 * detector gets its manager); a Bluetooth device disconnecting starts nothing, one connecting starts
 * the foreground service, which runs in the foreground with the recording notification (the
 * detector's DriveNotifier builds it), and the
 * wake-up is reported to the engine; the engine is not told of a drive, which only the detector's
 * detection tells. An activity transition into a vehicle, a geofence
 * exit (not an entry) and a boot start it too; a package's cleared data is reported to the engine
 * and starts nothing.
 * The recording module started as the app starts it (TrueMotionRecording.initialize, each start in
 * a Robolectric sandbox of its own, since the module's jobs run on) chooses that assembly when the
 * SDK configuration from the server sets unified_drive_detector_enabled: a Bluetooth connection
 * then starts the foreground service; without the flag it starts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class DriveDetectorWakeupTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val engine = SensorEngineProbe()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    private fun startRecording(): RecordingSessionController {
        SdkBackend.server
        val recording = RecordingSessionController(
            engine, engine, engine,
            TrueMotionRecordingConfiguration(TrueMotionRecordingNotificationConfiguration(id = 42, title = "Recording", text = "Drive detected")),
            SharedInitializer, SharedInitializer.getClient(), SharedInitializer.getConfig(), CmtFgs(app),
            SdkConfigHolder(TrueMotionCoreHolder.sdkConfiguration), scope,
        )
        runBlocking { recording.setRecordingEnabled(true) }
        assertTrue(engine.enabled)
        return recording
    }

    private fun stopRecording(recording: RecordingSessionController) {
        turnOff(recording)
        runBlocking { scope.coroutineContext.job.cancelAndJoin() }
    }

    private fun turnOff(recording: RecordingSessionController) {
        runBlocking { recording.setRecordingEnabled(false) }
        // The detector stops on its own threads: its battery check lets go of its receiver, then it
        // disables its receivers. The test ends once it has, as Robolectric drops the registrations.
        val end = System.currentTimeMillis() + 10_000
        val receivers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_RECEIVERS or PackageManager.MATCH_DISABLED_COMPONENTS).receivers.orEmpty().filter { it.name.startsWith("com.talvario.mobilesdk.drivedetector") }
        while (receivers.any { app.packageManager.getComponentEnabledSetting(ComponentName(app, it.name)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED }) {
            check(System.currentTimeMillis() < end) { "the detector did not stop" }
            Thread.sleep(20)
        }
    }

    /** Broadcasts that wake nothing: no service starts and the engine still hears only NOT_DRIVING. */
    private fun assertNoWakeupFrom(vararg broadcasts: Intent) {
        broadcasts.forEach(app::sendBroadcast)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(listOf(MonitorState.NOT_DRIVING), engine.states)
    }

    /** The foreground service started by the [wakeup] (its diagnostic), the engine still not driving; the service runs, then recording stops. */
    private fun assertStartedByWakeup(wakeup: String, recording: RecordingSessionController) {
        val started = shadowOf(app).nextStartedService
        assertEquals(FgsService::class.java.name, started.component?.className)
        assertEquals(listOf(MonitorState.NOT_DRIVING), engine.states)
        awaitEvent { it.key == "wakeup" && it.value.contains(wakeup) }
        val service = Robolectric.buildService(FgsService::class.java, started).create().startCommand(0, 1)
        stopRecording(recording)
        service.destroy()
    }

    @Test
    fun bluetoothConnectionStartsRecordingInTheForegroundService() {
        val recording = startRecording()

        assertNoWakeupFrom(bluetooth(BluetoothProfile.STATE_DISCONNECTED))

        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(FgsService::class.java.name, started.component?.className)
        assertEquals(listOf(MonitorState.NOT_DRIVING), engine.states)
        awaitEvent { it.key == "wakeup" && it.value.contains("Bluetooth") }

        val service = Robolectric.buildService(FgsService::class.java, started).create().startCommand(0, 1)
        assertEquals(42, shadowOf(service.get()).lastForegroundNotificationId)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals("Recording", shadowOf(notification).contentTitle)
        // Built by the detector's DriveNotifier: its channel, the fallback icon (the host gives none),
        // and a tap opens the app's launcher activity.
        assertEquals("DriveDetectorChannelId", notification.channelId)
        assertEquals("Drive detection", (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel("DriveDetectorChannelId").name)
        assertEquals(unnamed.R.drawable.ic_location_on, notification.smallIcon.resId)
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(notification.contentIntent).savedIntent.component)
        stopRecording(recording)
        service.destroy()
    }

    @Test
    fun activityTransitionIntoAVehicleStartsTheForegroundService() {
        val recording = startRecording()

        assertNoWakeupFrom(transition(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER), transition(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_EXIT))

        app.sendBroadcast(transition(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER))
        shadowOf(Looper.getMainLooper()).idle()
        assertStartedByWakeup("Uat", recording)
    }

    @Test
    fun aGeofenceExitStartsTheForegroundService() {
        val recording = startRecording()

        assertNoWakeupFrom(geofence(Geofence.GEOFENCE_TRANSITION_ENTER))

        app.sendBroadcast(geofence(Geofence.GEOFENCE_TRANSITION_EXIT))
        shadowOf(Looper.getMainLooper()).idle()
        assertStartedByWakeup("Geofence", recording)
    }

    @Test
    fun aBootStartsTheForegroundService() {
        val recording = startRecording()

        // The manifest routes the boot to the detector's receiver, which the detector turns on as it
        // starts; other modules' boot receivers need parts this test doesn't start, so it is handed over here.
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        assertTrue(idleMainLooperUntil { app.packageManager.queryBroadcastReceivers(boot, 0).any { it.activityInfo.name == BootBroadcastReceiver::class.java.name } })
        BootBroadcastReceiver().onReceive(app, boot)
        shadowOf(Looper.getMainLooper()).idle()
        assertStartedByWakeup("Boot", recording)
    }

    /**
     * A foreground start the system refuses (the app in the background) is retried at the next
     * instant trigger: the FGS module stops the service and waits; the broadcast Play services sends
     * to the instant trigger's pending intent starts the service again.
     */
    @Test
    fun aRefusedForegroundStartIsRetriedAtTheNextInstantTrigger() {
        val recording = startRecording()
        // Turned off however it ends (the module's manager would still wait for a trigger in the next
        // test), then the service ends, as in assertStartedByWakeup.
        val service = try { retriedAtTheNextInstantTrigger() } finally { stopRecording(recording) }
        service.destroy()
    }

    private fun retriedAtTheNextInstantTrigger(): ServiceController<FgsService> {
        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        val refused = Robolectric.buildService(FgsService::class.java, shadowOf(app).nextStartedService).create()
        shadowOf(refused.get()).setThrowInStartForeground(ForegroundServiceStartNotAllowedException("app in background"))
        refused.startCommand(0, 1)
        assertEquals(FgsService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        refused.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)

        InstantTriggerBroadcastReceiver.getGeofencePendingIntent(app).send()
        shadowOf(Looper.getMainLooper()).idle()
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(app).peekNextStartedService() == null) {
            check(System.currentTimeMillis() < end) { "the service was not started again" }
            Thread.sleep(20)
        }
        val started = shadowOf(app).nextStartedService
        assertEquals(FgsService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(FgsService::class.java, started).create().startCommand(0, 1)
        assertEquals(42, shadowOf(service.get()).lastForegroundNotificationId)
        return service
    }

    /**
     * The engine's instant geofence beside the FGS module's, activity recognition not granted (the
     * instant geofences the only triggers): the FGS module's start is refused and it plants its
     * instant geofence; the engine, in the same background, plants its own to come into the
     * foreground. Play services keeps one geofence per request id, so the trigger reaches both only
     * under ids of their own; both had used `INSTANT_GEOFENCE`, the engine's add took the FGS
     * module's, and its start was never retried.
     */
    @Test
    @Config(instrumentedPackages = ["com.google.android.gms.location"], shadows = [GeofencingShadow::class])
    fun aRefusedForegroundStartIsRetriedAtItsInstantGeofenceBesideTheEngines() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val geofencing = GeofencingShadow.client.apply { fences.clear(); added.clear() }
        val recording = startRecording()
        try {
            app.sendBroadcast(bluetooth(BluetoothProfile.STATE_CONNECTED))
            shadowOf(Looper.getMainLooper()).idle()
            val refused = Robolectric.buildService(FgsService::class.java, shadowOf(app).nextStartedService).create()
            shadowOf(refused.get()).setThrowInStartForeground(ForegroundServiceStartNotAllowedException("app in background"))
            refused.startCommand(0, 1)
            refused.destroy()
            assertTrue(idleMainLooperUntil { geofencing.added.any { shadowOf(it).savedIntent.component?.className == InstantTriggerBroadcastReceiver::class.java.name } })

            // The engine's safe starter in the background (cached, battery optimized), over Play services' last location.
            val fused = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, _, _ ->
                Tasks.forResult(Location("fused").apply { latitude = 37.4220; longitude = -122.0841 })
            } as FusedLocationProviderClient
            SafeForegroundStarter(
                DeviceBuildInfo(),
                object : AppStateProvider { override fun getAppState() = DataSource.CACHED },
                object : Sequenced { override fun getSequence() = 0 },
                object : Startable { override fun start() {}; override fun stop() {} },
                GeofenceRequester(app, PermissionChecker2(app), object : LocationClientProvider { override val fusedLocationClient = fused }, LocationServices.getGeofencingClient(app)),
                object : EngineServiceController { override fun start() {}; override fun stop(immediate: Boolean) {}; override fun flush() {} },
            ).stop(false)
            assertTrue(idleMainLooperUntil { geofencing.added.any { shadowOf(it).savedIntent.component?.className == RecordingServiceStarterReceiver::class.java.name } })

            // Play services hands each kept geofence's trigger to the pending intent it was added with.
            geofencing.exitAll(app, Location("fused").apply { latitude = 37.4220; longitude = -122.0841 })
            assertTrue("the refused start was not retried", idleMainLooperUntil { shadowOf(app).peekNextStartedService() != null })
            assertEquals(FgsService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        } finally {
            stopRecording(recording)
        }
    }

    /**
     * A geofence exit starts a new process (its receivers stay enabled): the broadcast reaches the
     * detector's receiver as soon as the application has started, before the recording module's jobs
     * have turned recording on (the FGS module and the detector are in-memory holders, empty in a new
     * process); once recording is on, the wake-up starts the foreground service and the detector
     * takes the exit (with its triggering fix) as the process's wake-up.
     */
    @Test
    fun aGeofenceExitThatStartsTheProcessStartsTheForegroundServiceOnceRecordingIsOn() {
        listOf(ComponentHolder::class.java to "component", ReceiverRouter::class.java to "component", ReceiverRouter::class.java to "configuration",
            AppComponentProvider::class.java to "component").forEach { (holder, field) -> holder.getDeclaredField(field).apply { isAccessible = true }.set(null, null) }
        app.sendBroadcast(geofence(Geofence.GEOFENCE_TRANSITION_EXIT).putExtra("com.google.android.location.intent.extra.triggering_location",
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.4240; longitude = -122.0841 }))
        shadowOf(Looper.getMainLooper()).idle()

        val recording = startRecording()
        shadowOf(Looper.getMainLooper()).idle()
        awaitEvent { it.key == "udd_wakeup" && JSONObject(it.value).getString("trigger") == "geofence" }
        assertStartedByWakeup("Geofence", recording)
    }

    /**
     * Recording turned off and on again in one process (a sign-out, then a sign-in): the FGS module's
     * graph stays from the first start, and a wake-up starts its foreground service again.
     */
    @Test
    fun afterRecordingIsTurnedOffAndOnAgainABluetoothConnectionStartsTheForegroundService() {
        turnOff(startRecording())
        engine.states.clear()
        val recording = startRecording()
        val fgs = ComponentName(app, FgsService::class.java)
        assertTrue(app.packageManager.getComponentEnabledSetting(fgs) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertStartedByWakeup("Bluetooth", recording)
    }

    /** Recording turned off and on again in one process: each diagnostic event reaches the engine once (the second start had the first's again). */
    @Test
    fun afterRecordingIsTurnedOffAndOnAgainEachDiagnosticEventReachesTheEngineOnce() {
        turnOff(startRecording())
        val restart = System.currentTimeMillis()
        val recording = startRecording()
        awaitEvent { it.key == "initialize" && it.eventMillis >= restart }
        Thread.sleep(200)
        stopRecording(recording)
        val events = synchronized(engine.events) { engine.events.toList() }
        assertEquals(emptyList<ExternalDiagnosticEvent>(), events.groupBy { it }.filterValues { it.size > 1 }.keys.toList())
    }

    @Test
    fun clearedPackageDataIsReportedAndStartsNothing() {
        val recording = startRecording()

        // The manifest routes the system's data-cleared broadcast (its data a package: URI) to the
        // receiver; Robolectric registers manifest receivers by action only, so it is handed over here.
        val cleared = Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, Uri.fromParts("package", "com.google.android.gms", null))
        // The detector turns the receiver on on its own threads as it starts, so the lookup waits for it (as the boot case's does).
        assertTrue(idleMainLooperUntil { app.packageManager.queryBroadcastReceivers(cleared, 0).isNotEmpty() })
        val receivers = app.packageManager.queryBroadcastReceivers(cleared, 0).map { it.activityInfo.name }
        assertEquals(listOf(DataClearedBroadcastReceiver::class.java.name), receivers)
        DataClearedBroadcastReceiver().onReceive(app, cleared)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(listOf(MonitorState.NOT_DRIVING), engine.states)
        awaitEvent { it.key == "dataCleared" && JSONObject(it.value).getString("package") == "com.google.android.gms" }
        stopRecording(recording)
    }

    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectorwakeuptest.unified"])
    fun withTheUnifiedDetectorFlagTheRecordingModuleRoutesABluetoothConnectionToTheForegroundService() {
        startTheRecordingModule(engine, unifiedDriveDetector = true)
        repeat(500) { if (engine.states.isEmpty()) Thread.sleep(20) }
        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FgsService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        assertEquals(listOf(MonitorState.NOT_DRIVING), engine.states)
    }

    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectorwakeuptest.standalone"])
    fun withoutTheFlagTheRecordingModuleLeavesABluetoothConnectionToTheEngine() {
        startTheRecordingModule(engine, unifiedDriveDetector = false)
        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(emptyList<MonitorState>(), engine.states)
    }

    /**
     * Before a driver has signed in (the app's first start), no receiver of the drive detector's
     * takes a Bluetooth connection, a boot or a package's cleared data: the detector turns its
     * receivers on when recording starts (`DriveDetectorLifecycle`) and off at the sign-out. The
     * manifest had them on, so such a broadcast heard with no driver was kept and, at the first
     * sign-in, reported as that driver's wake-up and started the foreground service. (Robolectric
     * hands a broadcast even to a disabled manifest receiver, so the system's lookup is asked.)
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.drivedetectorwakeuptest.signedout"])
    fun beforeADriverSignsInTheDetectorsReceiversTakeNoBroadcast() {
        SdkBackend.common
        val broadcasts = listOf(bluetooth(BluetoothProfile.STATE_CONNECTED), Intent(Intent.ACTION_BOOT_COMPLETED),
            Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, Uri.parse("package:com.google.android.gms")))
        fun detectorReceivers() = broadcasts.flatMap { app.packageManager.queryBroadcastReceivers(it, 0) }
            .map { it.activityInfo.name }.filter { it.startsWith("com.talvario.mobilesdk.drivedetector") }.map { it.substringAfterLast('.') }
        assertEquals(emptyList<String>(), detectorReceivers())

        startTheRecordingModule(engine, unifiedDriveDetector = true)
        val end = System.currentTimeMillis() + 10_000
        while (detectorReceivers().size < 3 && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf("BluetoothBroadcastReceiver", "BootBroadcastReceiver", "DataClearedBroadcastReceiver"), detectorReceivers())
        signOutUntilRecordingIsOff()
        while (engine.enabled || detectorReceivers().isNotEmpty()) { check(System.currentTimeMillis() < end + 10_000) { "the detector did not stop" }; Thread.sleep(20) }
    }

    /** Waits up to 10 s for a diagnostic event to reach the engine: the detector's own come from its threads. */
    private fun awaitEvent(matching: (ExternalDiagnosticEvent) -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (synchronized(engine.events) { engine.events.none(matching) }) {
            check(System.currentTimeMillis() < end) { "no such event" }
            Thread.sleep(20)
        }
    }

    /** An activity-transition update as Play services delivers it to the drive detector's pending intent. */
    private fun transition(activity: Int, transition: Int) =
        Intent(app, UatBroadcastReceiver::class.java).also {
            val result = ActivityTransitionResult(listOf(ActivityTransitionEvent(activity, transition, SystemClock.elapsedRealtimeNanos())))
            SafeParcelableSerializer.serializeToIntentExtra(result, it, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
        }

    /** A geofence [transition] as Play services reports it to the detector's geofence receiver (the geofence, no triggering fix). */
    private fun geofence(transition: Int) = Intent(app, GeofenceBroadcastReceiver::class.java).also {
        val fence = Geofence.Builder().setRequestId("t=User,bc=0,ern=0,sm=null").setCircularRegion(37.4220, -122.0841, 125f)
            .setTransitionTypes(transition).setExpirationDuration(Geofence.NEVER_EXPIRE).build() as Parcelable
        it.putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(Parcel.obtain().run { fence.writeToParcel(this, 0); marshall() }))
    }

    private fun bluetooth(state: Int) =
        Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, state)

    companion object {
        /** The SDK started as the app starts it: the driver signed in, the SDK configuration read from the server (setting the flags or not), then recording. */
        internal fun startTheRecordingModule(engine: SensorEngineProbe, unifiedDriveDetector: Boolean, alwaysForeground: Boolean = false) = runBlocking {
            val server = SdkBackend.server
            val flags = jsonOf("unified_drive_detector_enabled" to unifiedDriveDetector).apply { if (alwaysForeground) addProperty("udd_always_foreground", true) }
            server.data.add("sdkConfiguration", jsonOf("default" to flags))
            withTimeout(30_000) {
                if ((TrueMotionCore.authenticationManager.state.first() as? AuthenticationState.LoggedIn)?.driverId != "driver-77")
                    TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
                TrueMotionCoreHolder.sdkConfiguration.reset()
                TrueMotionCoreHolder.sdkConfiguration.state.first { it.containsKey("unified_drive_detector_enabled") && (!alwaysForeground || it["udd_always_foreground"] == true) }
            }
            RecordingBootstrap.sensorEngineCreator = { engine }
            TrueMotionRecording.initialize(
                TrueMotionCore, SdkBackend.common,
                TrueMotionRecordingConfiguration(TrueMotionRecordingNotificationConfiguration(id = 42, title = "Recording", text = "Drive detected")),
            )
            repeat(500) { if (!engine.enabled) Thread.sleep(20) }
            assertTrue(engine.enabled)
            // The start goes on in the background (the detector, the FGS module) until recording is on: a test ends after it.
            withTimeout(30_000) { TrueMotionRecording.recordingManager.recordingState.first { it == RecordingState.ON } }
        }
    }

    /** A probe of the sensor engine's interface: it keeps what the recording assembly hands the engine, so the test checks the recording module's side (its trip recorder and core answer the module's other jobs and do nothing). */
    internal class SensorEngineProbe : SensorEngine, StateObserver, ExternalDiagnosticListener {
        @Volatile var enabled = false
        val states: MutableList<MonitorState> = java.util.Collections.synchronizedList(mutableListOf())
        val events: MutableList<ExternalDiagnosticEvent> = java.util.Collections.synchronizedList(mutableListOf())

        override suspend fun setEnabled(enabled: Boolean) { this.enabled = enabled }
        override fun onStateChanged(state: MonitorState) { states += state }
        override suspend fun onEvent(event: ExternalDiagnosticEvent) { events += event }

        override fun initialize(
            context: Context, httpClient: OkHttpClient?, idProvider: StringProvider?, logger: Logger,
            sensorEngineConfiguration: SensorEngineConfiguration, networkErrorExtractor: ErrorMapper,
            sdkVersions: SdkVersions, sdkConfiguration: SdkConfiguration,
        ) = Unit
        override val sensorEngineHandler get() = throw UnsupportedOperationException()
        override val tripRecorder = object : EngineController {
            override val stateFlow = MutableStateFlow(false)
            override val eventFlow = MutableStateFlow(SensorEngineEnhancedTripRecordingState(isAvailable = true, isEnabledForDevice = true))
            override suspend fun start() = Unit
            override suspend fun updateState(state: EngineState) = Unit
            override suspend fun sendHeartbeat(pushData: HeartbeatPushData) = Unit
            override suspend fun setEnabled(enabled: Boolean) = Unit
            override suspend fun setExternalEnabled(enabled: Boolean) = Unit
        }
        override val sensorEngineCore = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SensorEngineCore::class.java)) { _, _, _ -> Unit } as SensorEngineCore
        override val recordingController get() = throw UnsupportedOperationException()
        override val playbackController get() = throw UnsupportedOperationException()
        override val dataCollector get() = this
        override val uploader get() = throw UnsupportedOperationException()
        override val stateReporter get() = throw UnsupportedOperationException()
        override val toggleController get() = throw UnsupportedOperationException()
        override val tripRecordingToggle get() = throw UnsupportedOperationException()
        override val configurationStore get() = this
    }
}
