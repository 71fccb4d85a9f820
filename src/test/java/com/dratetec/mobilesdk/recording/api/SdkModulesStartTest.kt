package com.dratetec.mobilesdk.recording.api

import android.app.AlarmManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.dratetec.mobilesdk.untilRecordingIsNotOff
import com.dratetec.mobilesdk.untilRecordingIsOff
import com.dratetec.mobilesdk.signOutUntilRecordingIsOff
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.signIn77
import com.dratetec.mobilesdk.signIn88
import com.dratetec.mobilesdk.signOutWhileAReplyIsHeld
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import com.dratetec.mobilesdk.crash.api.TrueMotionCrash
import com.dratetec.mobilesdk.crash.api.TrueMotionCrashConfiguration
import com.dratetec.mobilesdk.crash.api.TrueMotionCrashFlow
import com.dratetec.mobilesdk.crash.api.settings.model.CrashDetectionStatus
import com.dratetec.mobilesdk.recording.api.device.error.DeviceNotFoundError
import com.dratetec.mobilesdk.recording.api.device.model.RecordingDevice
import com.dratetec.mobilesdk.recording.api.manager.model.EnhancedTripRecordingState
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import com.dratetec.mobilesdk.recording.api.scheduler.model.ScheduledPause
import com.dratetec.mobilesdk.recording.internal.RecordingBootstrap
import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState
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
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import java.lang.reflect.Proxy
import java.net.URI
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import stubs.server.jsonOf
import stubs.server.str

/**
 * The SDK's modules started in the order their initialize calls need — core (SdkBackend), common,
 * recording, crash — against the stand-in backend, for a signed-in driver: the recording module
 * initializes the sensor engine with the app's settings (the SDK configuration names no unified
 * drive detector, so the engine detects drives itself), turns recording on and sets the engine's
 * mode from the device's recording intent on the server (collecting until it is known, then
 * recording), reads the driver's recording pause kept on the server at start, schedules and cancels
 * a recording pause, reports the recording state through the
 * recording manager (paused while a pause is in force) and hands its enhanced-trip-recording
 * setting to the engine, makes this device the driver's recording
 * device, re-reads the recording intent when its triggers fire (the active device, the engine's
 * state, the network coming back, the end of a recording pause at its alarm) and in the daily refresh kept with WorkManager while the driver is signed in, reports
 * driving through the driving detector, and turns recording off when the driver signs out; the
 * crash module confirms a crash with the driver's session and keeps the crash detection settings
 * (the account's eligibility from the server, until the driver signs out; the device's flag handed
 * to the engine, again at the module's start).
 * The recording module's jobs run on in the global scope after the test, so the class has a
 * Robolectric sandbox of its own (the package named below holds no class): a later test's sign-in
 * in the shared sandbox would otherwise reach them after their application is gone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sdk.modules.sandbox"])
class SdkModulesStartTest {

    @Test
    fun modulesStartInOrderAndRecordingFollowsTheSignedInDriver() = runBlocking<Unit> {
        val server = SdkBackend.server
        val common = SdkBackend.common
        val appToken = server.tokens.issueAccess(server.user("jdoe")!!)
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", appToken, false, false)
        }

        val kept = ZonedDateTime.now(ZoneOffset.UTC).plusDays(1).withNano(0)
        server.array("sdkRecordingPauses").add(jsonOf("driverId" to "driver-77", "begin" to kept.toEpochSecond(), "end" to kept.plusHours(1).toEpochSecond(), "timeZone" to "Z"))
        val engine = SensorEngineProbe()
        RecordingBootstrap.sensorEngineCreator = { engine }
        TrueMotionRecording.initialize(
            TrueMotionCore, common,
            TrueMotionRecordingConfiguration(TrueMotionRecordingNotificationConfiguration(id = 43, title = "Recording", text = "Drive detected")),
        )
        val port = URI(server.url).port
        TrueMotionCrash.initialize(
            common, TrueMotionRecording,
            TrueMotionCrashConfiguration("http://stand-in.sdk-backend.example:$port/crash-assist", TrueMotionCrashFlow.CONFIRM_FIRST),
        )

        val settings = engine.configuration!!
        assertEquals("http://stand-in.sdk-backend.example:$port/", settings.baseUrl)
        assertEquals(43, settings.sensorEngineNotificationConfiguration?.id)
        assertEquals(DetectorState.TrueMotionState(externalDetector = false), settings.sensorEngineMode)

        withTimeout(30_000) {
            engine.enabled.first { it }
            engine.modes.first { it.lastOrNull() == EngineState.ON }
        }
        assertEquals(EngineState.COLLECT_ONLY, engine.modes.value.first())
        assertEquals(true, engine.externalEnabled)

        withTimeout(30_000) {
            assertEquals(ScheduledPause(kept, kept.plusHours(1)), TrueMotionRecording.recordingScheduler.scheduledPause.first { it != null })
        }
        val start = ZonedDateTime.now(ZoneOffset.UTC).plusHours(1).withNano(0)
        val pause = ScheduledPause(start, start.plusHours(2))
        withTimeout(30_000) {
            TrueMotionRecording.recordingScheduler.schedulePause(pause)
            assertEquals(pause, TrueMotionRecording.recordingScheduler.scheduledPause.first { it == pause })
            TrueMotionRecording.recordingScheduler.cancelPause()
            assertEquals(null, TrueMotionRecording.recordingScheduler.scheduledPause.first { it == null })
        }
        assertEquals(0, server.array("sdkRecordingPauses").size())

        val recording = TrueMotionRecording.recordingManager
        withTimeout(30_000) {
            recording.recordingState.first { it == RecordingState.ON }
            val now = ZonedDateTime.now(ZoneOffset.UTC).withNano(0)
            TrueMotionRecording.recordingScheduler.schedulePause(ScheduledPause(now.minusMinutes(5), now.plusHours(1)))
            recording.recordingState.first { it == RecordingState.PAUSED }
            TrueMotionRecording.recordingScheduler.cancelPause()
            recording.recordingState.first { it == RecordingState.ON }
            recording.enableEnhancedTripRecording(false)
            engine.tripRecording.first { !it.isEnabledForDevice }
            assertEquals(EnhancedTripRecordingState(isAvailable = true, isEnabledForDevice = false),
                recording.enhancedTripRecordingState.first { !it.isEnabledForDevice })
            recording.enableEnhancedTripRecording(true)
            engine.tripRecording.first { it.isEnabledForDevice }
        }

        val deviceId = server.array("sdkSessions").map { it.asJsonObject }
            .single { it.str("companyId") == "club-004" && it.str("driverId") == "driver-77" }.str("deviceId")
        val devices = TrueMotionRecording.recordingDeviceManager
        // The recording-intent refresh follows its triggers: the driver's intent turned off on the
        // server reaches the engine once this device becomes the active one; turned on again, once
        // the engine's state says the driver is driving, which the driving detector reports.
        val intent = server.array("sdkRecordingIntents").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }
        intent.addProperty("driverRecordingIntent", false)
        withTimeout(30_000) {
            devices.refresh()
            assertEquals(listOf(RecordingDevice(deviceId, isCurrent = true, description = "", active = false)), devices.getRecordingDevices().first())
            devices.updateRecordingDevice(RecordingDevice(deviceId, isCurrent = true, description = "", active = false))
            assertEquals(listOf(RecordingDevice(deviceId, isCurrent = true, description = "", active = true)), devices.getRecordingDevices().first { it.orEmpty().any { it.active } })
        }
        assertThrows(DeviceNotFoundError::class.java) {
            runBlocking { devices.updateRecordingDevice(RecordingDevice("device-elsewhere", isCurrent = false, description = "", active = false)) }
        }
        withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.OFF } }
        intent.addProperty("driverRecordingIntent", true)
        engine.driving.value = true
        withTimeout(30_000) {
            assertEquals(true, TrueMotionRecording.drivingDetector.isDriving.first { it == true })
            engine.modes.first { it.lastOrNull() == EngineState.ON }
        }
        // The network lost and, a moment later, validated again has the recording intent read again.
        val connectivity = shadowOf(TrueMotionCoreHolder2.context.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(7)
        suspend fun networkBack() {
            connectivity.networkCallbacks.forEach { it.onLost(network) }
            delay(500)
            connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        }
        intent.addProperty("driverRecordingIntent", false)
        networkBack()
        withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.OFF } }
        intent.addProperty("driverRecordingIntent", true)
        networkBack()
        withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.ON } }

        // The driver's second phone makes itself the recording device (its own call to the server):
        // this phone's next refresh (the network back) stops unattended recording, its device list
        // shows the other phone active, and made active again it records again.
        server.array("sdkSessions").add(jsonOf("companyId" to "club-004", "driverId" to "driver-77", "deviceId" to "device-second", "accessToken" to "second-phone"))
        val put = java.net.URL("${server.url}mobile/v2/driver/driver-77/active-recording-device").openConnection() as java.net.HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.setRequestProperty("Authorization", "Bearer second-phone")
        put.setRequestProperty("Content-Type", "application/json")
        put.outputStream.use { it.write("""{"active_recording_device":"device-second"}""".toByteArray()) }
        assertEquals(200, put.responseCode)
        networkBack()
        withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.OFF } }
        withTimeout(30_000) {
            devices.refresh()
            assertEquals(setOf(RecordingDevice("device-second", isCurrent = false, description = "", active = true), RecordingDevice(deviceId, isCurrent = true, description = "", active = false)),
                devices.getRecordingDevices().first().orEmpty().toSet())
            devices.updateRecordingDevice(RecordingDevice(deviceId, isCurrent = true, description = "", active = false))
            engine.modes.first { it.lastOrNull() == EngineState.ON }
        }

        // A recording pause kept on the server pauses unattended recording; it ends at its alarm:
        // the alarm receiver fires the pause's due end and the recording intent, read again, turns
        // recording back on.
        val pauseEnd = ZonedDateTime.now(ZoneOffset.UTC).plusSeconds(15).withNano(0)
        withTimeout(30_000) {
            TrueMotionRecording.recordingScheduler.schedulePause(ScheduledPause(pauseEnd.minusHours(1), pauseEnd))
            engine.modes.first { it.lastOrNull() == EngineState.OFF }
        }
        while (!ZonedDateTime.now(ZoneOffset.UTC).isAfter(pauseEnd)) delay(200)
        assertEquals(EngineState.OFF, engine.modes.value.last())
        // The alarm manager of the context the SDK started with (the test JVM's first application).
        val alarms = shadowOf(TrueMotionCoreHolder2.context.getSystemService(AlarmManager::class.java))
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.ON } }

        // While the driver is signed in, the daily refresh is kept with WorkManager; its worker
        // re-reads the recording intent, and is retried later when the server has none.
        val app = ApplicationProvider.getApplicationContext<Context>()
        val workManager = WorkManager.getInstance(app)
        fun dailyRefresh() = workManager.getWorkInfosForUniqueWork("RecordingIntentDailyRefresh").get().singleOrNull { it.state == WorkInfo.State.ENQUEUED }
        val daily = withTimeout(30_000) {
            while (dailyRefresh() == null) delay(100)
            dailyRefresh()!!
        }
        val workerClass = daily.tags.single { it.endsWith(".DailyRefreshWorker") }
        server.array("sdkRecordingIntents").remove(intent)
        assertEquals(ListenableWorker.Result.retry(), runWorker(app, workerClass))
        server.array("sdkRecordingIntents").add(intent)
        assertEquals(ListenableWorker.Result.success(), runWorker(app, workerClass))

        val prediction = jsonOf(
            "DriverId" to "driver-77", "CrashNotificationId" to "crash-7", "TaskToken" to "task-7",
            "ConfirmationState" to "UNSET", "AccidentState" to "PREDICTED", "EscalationState" to "TRIAGE",
            "Location" to jsonOf("Latitude" to 34.05, "Longitude" to -118.25), "ExtraFields" to null,
            "Time" to 1.7e9, "TimeZone" to "America/Los_Angeles", "PushExpiresAt" to null, "AccidentStateUpdatedAt" to 1.7e9,
        )
        server.array("crashPredictions").add(prediction)
        withTimeout(30_000) { TrueMotionCrash.crashTriageManager.confirmCrash("crash-7", isCrash = true) }
        assertEquals("CONFIRMED", prediction.str("ConfirmationState"))

        // Crash detection settings: the account's eligibility kept on the server, the device's flag
        // kept by the crash module and handed to the engine's crash detection.
        server.array("crashSettings").add(jsonOf("driverId" to "driver-77", "isDriverCrashEligible" to true))
        val crashSettings = TrueMotionCrash.crashSettingsManager
        withTimeout(30_000) {
            crashSettings.refresh()
            assertEquals(CrashDetectionStatus(isEnabledForAccount = true, isEnabledForDevice = false),
                crashSettings.getCrashDetectionStatus().first { it.isEnabledForAccount != null })
            crashSettings.enableDevice(true)
            assertEquals(CrashDetectionStatus(isEnabledForAccount = true, isEnabledForDevice = true),
                crashSettings.getCrashDetectionStatus().first { it.isEnabledForDevice })
        }
        assertEquals(true, engine.crashDetection)
        // A new process's engine starts with crash detection off; the crash module's start hands it the kept flag.
        engine.crashDetection = null
        TrueMotionCrash.initialize(common, TrueMotionRecording, TrueMotionCrashConfiguration("http://stand-in.sdk-backend.example:$port/crash-assist", TrueMotionCrashFlow.CONFIRM_FIRST))
        withTimeout(30_000) { while (engine.crashDetection != true) delay(100) }

        signOutUntilRecordingIsOff()
        withTimeout(30_000) {
            engine.enabled.first { !it }
            while (workManager.getWorkInfoById(daily.id).get()?.state != WorkInfo.State.CANCELLED) delay(100)
        }
        // The next driver signed in on the phone is not shown driver 77's eligibility; the device's flag stays.
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-005", "driver-88", server.tokens.issueAccess(server.user("rroe")!!), false, false)
            assertEquals(CrashDetectionStatus(isEnabledForAccount = null, isEnabledForDevice = true),
                TrueMotionCrash.crashSettingsManager.getCrashDetectionStatus().first { it.isEnabledForAccount != true })
        }
        signOutUntilRecordingIsOff()
        server.array("sdkSessions").removeAll { it.asJsonObject.str("driverId") == "driver-88" }
    }

    /**
     * Each sign-in's recording-intent refresh listens for the network coming back through the
     * core's network monitor: three sign-ins leave one network callback with the platform (each
     * had registered one more, never unregistered, toward the platform's cap on an app's
     * callbacks), and the network coming back still has the intent read again. The recording
     * module starts once a process: this test has a Robolectric sandbox of its own.
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.sdkmodulesstarttest.netcallbacks"])
    fun signingInAgainKeepsOneNetworkCallback() = runBlocking<Unit> {
        val server = SdkBackend.server
        withTimeout(30_000) { signIn77() }
        val engine = SensorEngineProbe()
        RecordingBootstrap.sensorEngineCreator = { engine }
        TrueMotionRecording.initialize(
            TrueMotionCore, SdkBackend.common,
            TrueMotionRecordingConfiguration(TrueMotionRecordingNotificationConfiguration(id = 43, title = "Recording", text = "Drive detected")),
        )
        withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.ON } }
        repeat(2) {
            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.logout()
                engine.enabled.first { !it }
                val seen = engine.modes.value.size
                signIn77()
                engine.modes.first { it.size > seen && it.last() == EngineState.ON }
            }
        }
        val connectivity = shadowOf(TrueMotionCoreHolder2.context.getSystemService(ConnectivityManager::class.java))
        val intent = server.array("sdkRecordingIntents").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }
        intent.addProperty("driverRecordingIntent", false)
        val network = ShadowNetwork.newInstance(8)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        delay(500)
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.OFF } }
        intent.addProperty("driverRecordingIntent", true)
        assertEquals(1, connectivity.networkCallbacks.size)
        signOutUntilRecordingIsOff()
    }

    /**
     * The recording module started without a network: the recording intent can't be read (the
     * engine collects only, the read is retried with its backoff: 5 s, then 10, 20, 40) and the
     * core's network monitor has had no callback. The network coming back (its first callback) has
     * the intent read within the refresh's 5 s debounce, and the engine records; the network's
     * return had been taken for the state at the start and skipped, so recording waited for the
     * next retry (here 20 s on). The recording module starts once a process: this test has a
     * Robolectric sandbox of its own.
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.sdkmodulesstarttest.offlinestart"])
    fun theNetworkComingBackAfterAStartWithoutOneHasTheIntentRead() = runBlocking<Unit> {
        withTimeout(30_000) { signIn77() }
        val failed = CopyOnWriteArrayList<Long>()
        SdkBackend.unreachable = { it.url.encodedPath.endsWith("/recording-intent").also { out -> if (out) failed += System.currentTimeMillis() } }
        try {
            val engine = SensorEngineProbe()
            RecordingBootstrap.sensorEngineCreator = { engine }
            TrueMotionRecording.initialize(
                TrueMotionCore, SdkBackend.common,
                TrueMotionRecordingConfiguration(TrueMotionRecordingNotificationConfiguration(id = 43, title = "Recording", text = "Drive detected")),
            )
            // Out of reach until the retries are 10 s apart: the next one is 20 s on.
            withTimeout(60_000) { while (failed.size < 2 || failed[failed.size - 1] - failed[failed.size - 2] < 9_000) delay(100) }
            assertEquals(listOf(EngineState.COLLECT_ONLY), engine.modes.value.distinct())
            SdkBackend.unreachable = { false }
            val connectivity = shadowOf(TrueMotionCoreHolder2.context.getSystemService(ConnectivityManager::class.java))
            connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(9)) }
            withTimeout(12_000) { engine.modes.first { it.lastOrNull() == EngineState.ON } }
        } finally {
            SdkBackend.unreachable = { false }
            signOutUntilRecordingIsOff()
        }
    }

    /**
     * Driver 77's crash detection eligibility is being read (the server has answered, the reply is
     * held) when 77 signs out and driver 88 signs in: once the reply comes in, 88 is not shown 77's
     * eligibility (the reply had been stored after the driver change's clear). The recording module
     * starts once a process: this test has a Robolectric sandbox of its own.
     */
    @Test
    @Config(instrumentedPackages = ["x.sandbox.sdkmodulesstarttest.eligibility"])
    fun anEligibilityReadInFlightAtSignOutIsNotShownToTheNextDriver() = runBlocking<Unit> {
        val server = SdkBackend.server
        val eligible = jsonOf("driverId" to "driver-77", "isDriverCrashEligible" to true)
        server.array("crashSettings").add(eligible)
        withTimeout(30_000) { signIn77() }
        RecordingBootstrap.sensorEngineCreator = { SensorEngineProbe() }
        TrueMotionRecording.initialize(
            TrueMotionCore, SdkBackend.common,
            TrueMotionRecordingConfiguration(TrueMotionRecordingNotificationConfiguration(id = 43, title = "Recording", text = "Drive detected")),
        )
        TrueMotionCrash.initialize(
            SdkBackend.common, TrueMotionRecording,
            TrueMotionCrashConfiguration("http://stand-in.sdk-backend.example:${URI(server.url).port}/crash-assist", TrueMotionCrashFlow.CONFIRM_FIRST),
        )
        val crashSettings = TrueMotionCrash.crashSettingsManager
        val status = crashSettings.getCrashDetectionStatus()
        signOutWhileAReplyIsHeld(
            before = { withTimeout(30_000) { crashSettings.refresh(); status.first { it.isEnabledForAccount == true } } },
            held = { it.url.encodedPath.endsWith("/drivers/driver-77/settings") },
            read = { crashSettings.refresh() },
            whileHeld = { withTimeoutOrNull(3_000) { status.first { it.isEnabledForAccount == null } } },
            // Each driver change is taken by the recording module before the next, so the last sign-out is the one awaited at the end.
            switchDrivers = { signOutUntilRecordingIsOff(); signIn88(); untilRecordingIsNotOff() },
            check = {
                val shown = withTimeoutOrNull(10_000) { status.first { it.isEnabledForAccount == null } } ?: status.first()
                assertEquals(null, shown.isEnabledForAccount)
            },
            cleanUp = { server.array("crashSettings").remove(eligible) },
        )
        untilRecordingIsOff()
    }

    /** Runs one worker of the given class as WorkManager's default factory makes it. */
    private fun runWorker(context: Context, workerClass: String): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() },
        )
        return WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(context, workerClass, params)!!.startWork().get()
    }

    /** A probe of the sensor engine's interface: it keeps what the recording module hands the engine, so the test checks the module's side. */
    private class SensorEngineProbe : SensorEngine, StateObserver, ExternalDiagnosticListener {
        var configuration: SensorEngineConfiguration? = null
        val enabled = MutableStateFlow(false)
        val modes = MutableStateFlow(emptyList<EngineState>())
        var externalEnabled: Boolean? = null
        val tripRecording = MutableStateFlow(SensorEngineEnhancedTripRecordingState(isAvailable = true, isEnabledForDevice = true))
        val driving = MutableStateFlow(false)
        var crashDetection: Boolean? = null

        override fun initialize(
            context: Context, httpClient: OkHttpClient?, idProvider: StringProvider?, logger: Logger,
            sensorEngineConfiguration: SensorEngineConfiguration, networkErrorExtractor: ErrorMapper,
            sdkVersions: SdkVersions, sdkConfiguration: SdkConfiguration,
        ) { configuration = sensorEngineConfiguration }
        override suspend fun setEnabled(enabled: Boolean) { this.enabled.value = enabled }
        override fun onStateChanged(state: MonitorState) = Unit
        override suspend fun onEvent(event: ExternalDiagnosticEvent) = Unit
        override val tripRecorder = object : EngineController {
            override val stateFlow = driving
            override val eventFlow = tripRecording
            override suspend fun start() = Unit
            override suspend fun updateState(state: EngineState) { modes.value += state }
            override suspend fun sendHeartbeat(pushData: HeartbeatPushData) = Unit
            override suspend fun setEnabled(enabled: Boolean) { tripRecording.value = tripRecording.value.copy(isEnabledForDevice = enabled) }
            override suspend fun setExternalEnabled(enabled: Boolean) { externalEnabled = enabled }
        }

        override val sensorEngineCore = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SensorEngineCore::class.java)) { _, _, _ -> Unit } as SensorEngineCore
        override val dataCollector get() = this
        override val configurationStore get() = this
        override val sensorEngineHandler get() = throw UnsupportedOperationException()
        override val recordingController get() = throw UnsupportedOperationException()
        override val playbackController get() = throw UnsupportedOperationException()
        override val uploader get() = throw UnsupportedOperationException()
        override val stateReporter get() = throw UnsupportedOperationException()
        override val toggleController get() = throw UnsupportedOperationException()
        override val tripRecordingToggle = object : TripRecordingToggle {
            override val stateFlow = emptyFlow<SensorEngineEnhancedTripRecordingState>()
            override suspend fun setEnabled(enabled: Boolean) { crashDetection = enabled }
        }
    }
}
