package com.dratetec.mobilesdk.recording.internal

import android.app.Application
import android.app.NotificationManager
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingNotificationConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.talvario.mobilesdk.drivedetector.internal.datasources.datacleared.DataClearedBroadcastReceiver
import com.talvario.mobilesdk.drivedetector.internal.datasources.uat.UatBroadcastReceiver
import com.talvario.mobilesdk.fgs.internal.FgsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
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
import unnamed.CmtFgs
import unnamed.SharedInitializer

/**
 * The drive detector's wake-up reaching the recording start: the recording module's unified
 * drive-detector assembly turns recording on (the FGS module starts through CmtFgs and the drive
 * detector gets its manager); a Bluetooth device disconnecting starts nothing, one connecting starts
 * the foreground service, which runs in the foreground with the recording notification (the
 * detector's DriveNotifier builds it), and the
 * sensor engine is told the driver is driving. An activity transition into a vehicle starts it
 * too; a package's cleared data is reported to the engine and starts nothing.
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
        runBlocking { recording.setRecordingEnabled(false) }
        scope.cancel()
        // The detector stops on its own threads: its battery check lets go of its receiver, then it
        // disables its receivers. The test ends once it has, as Robolectric drops the registrations.
        val end = System.currentTimeMillis() + 10_000
        val receivers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_RECEIVERS or PackageManager.MATCH_DISABLED_COMPONENTS).receivers.orEmpty().filter { it.name.startsWith("com.talvario.mobilesdk.drivedetector") }
        while (receivers.any { app.packageManager.getComponentEnabledSetting(ComponentName(app, it.name)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED }) {
            check(System.currentTimeMillis() < end) { "the detector did not stop" }
            Thread.sleep(20)
        }
    }

    @Test
    fun bluetoothConnectionStartsRecordingInTheForegroundService() {
        val recording = startRecording()

        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_DISCONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(listOf(MonitorState.NOT_DRIVING), engine.states)

        app.sendBroadcast(bluetooth(BluetoothProfile.STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(FgsService::class.java.name, started.component?.className)
        assertEquals(listOf(MonitorState.NOT_DRIVING, MonitorState.DRIVING), engine.states)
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

        app.sendBroadcast(transition(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER))
        app.sendBroadcast(transition(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_EXIT))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(listOf(MonitorState.NOT_DRIVING), engine.states)

        app.sendBroadcast(transition(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(FgsService::class.java.name, started.component?.className)
        assertEquals(listOf(MonitorState.NOT_DRIVING, MonitorState.DRIVING), engine.states)
        awaitEvent { it.key == "wakeup" && it.value.contains("Uat") }
        val service = Robolectric.buildService(FgsService::class.java, started).create().startCommand(0, 1)
        stopRecording(recording)
        service.destroy()
    }

    @Test
    fun clearedPackageDataIsReportedAndStartsNothing() {
        val recording = startRecording()

        // The manifest routes the system's data-cleared broadcast (its data a package: URI) to the
        // receiver; Robolectric registers manifest receivers by action only, so it is handed over here.
        val cleared = Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, Uri.fromParts("package", "com.google.android.gms", null))
        val receivers = app.packageManager.queryBroadcastReceivers(cleared, 0).map { it.activityInfo.name }
        assertEquals(listOf(DataClearedBroadcastReceiver::class.java.name), receivers)
        DataClearedBroadcastReceiver().onReceive(app, cleared)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(listOf(MonitorState.NOT_DRIVING), engine.states)
        awaitEvent { it.key == "dataCleared" && JSONObject(it.value).getString("package") == "com.google.android.gms" }
        stopRecording(recording)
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

    private fun bluetooth(state: Int) =
        Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, state)

    /** The sensor engine's side as the recording assembly uses it (the engine itself is another part's, still pending). */
    internal class SensorEngineProbe : SensorEngine, StateObserver, ExternalDiagnosticListener {
        var enabled = false
        val states = mutableListOf<MonitorState>()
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
        override val sensorEngineCore get() = throw UnsupportedOperationException()
        override val tripRecorder get() = throw UnsupportedOperationException()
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
