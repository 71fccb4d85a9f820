package com.dratetec.mobilesdk.recording.internal

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.util.Base64
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.signIn77
import com.dratetec.mobilesdk.signIn88
import com.dratetec.mobilesdk.signOutWhileAReplyIsHeld
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.api.push.model.PushMessage
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingMode
import com.dratetec.mobilesdk.recording.api.device.model.RecordingDevice
import com.dratetec.mobilesdk.recording.api.hardbrake.model.HardBrakeEvent
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import com.dratetec.mobilesdk.recording.api.scheduler.model.ScheduledPause
import com.dratetec.mobilesdk.recording.api.playback.model.PlaybackStatus
import com.dratetec.mobilesdk.recording.internal.alarm.AlarmReceiver
import com.dratetec.mobilesdk.recording.internal.alarm.boot.BootCompletedReceiver
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineController
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2
import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData
import com.dratetec.mobilesdk.sensorengineinterface.internal.Logger
import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState
import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngine
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState
import com.dratetec.mobilesdk.sensorengineinterface.internal.StateObserver
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.ToggleController
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import com.dratetec.mobilesdk.core.internal.LogData
import com.dratetec.mobilesdk.core.internal.LogSink
import com.dratetec.mobilesdk.core.internal.LoggerFacade
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import com.dratetec.mobilesdk.sensorengine.internal.ConfigHolder3
import com.dratetec.mobilesdk.sensorengine.internal.FilterEngineAdapter2
import com.dratetec.mobilesdk.sensorengine.internal.FilterEngineAdapter3
import com.dratetec.mobilesdk.sensorengine.internal.FilterEngineWrapper
import com.talvario.FilterEngine.FilterEngine
import okhttp3.Request
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import stubs.server.jsonOf
import stubs.server.str
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The recording graph's entry points for the app, built and started as RecordingBootstrap does
 * (its jobs in the test's scope): a hard brake the engine reports reaches the hard brake
 * detector's listeners and the app's alert setting reaches the engine; a push message the core
 * receives reaches the engine as a heartbeat request with the push's id; a recording started
 * through the playback manager goes to the engine's player, whose states come back as playback
 * statuses and whose errors as playback errors; the server's time, read from the answers the
 * SDK's client gets, reaches the engine's filter engine through its logged core; a recording
 * pause's alarm follows its schedule, a reboot and its cancelling; recording follows the driver's
 * monitoring period at its alarms; enhanced trip recording follows its availability in the
 * server's SDK configuration; a driver signed in after another signed out is recorded under that
 * driver's own recording intent.
 * The core started once for the JVM (SdkBackend) keeps its state, so the class has a Robolectric
 * sandbox of its own (the package named below holds no class).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["recording.entrypoints.sandbox"])
class RecordingEntryPointsJobTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val engine = EngineProbe()

    @After
    fun stopRecordingJobs() {
        runBlocking { scope.coroutineContext.job.cancelAndJoin() }
    }

    private fun startRecording(): RecordingComponent {
        val common = SdkBackend.common
        RecordingBootstrap.sensorEngineCreator = { engine }
        return RecordingBootstrap.createRecording(
            TrueMotionRecordingConfiguration(recordingMode = TrueMotionRecordingMode.PLAYBACK), TrueMotionCore, common, scope,
        )
    }

    /** Waits for [done], running the main looper meanwhile. */
    private suspend fun until(done: suspend () -> Boolean) = withTimeout(10_000) {
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            delay(20)
        }
    }

    @Test
    fun hardBrakesReachTheDetectorsListenersAndTheAlertSettingTheEngine() = runBlocking {
        val detector = startRecording().hardBrakeDetector
        detector.reportHardBrakeAlertSetting(true)
        assertEquals(listOf(true), engine.alertSettings)

        val time = ZonedDateTime.of(2026, 3, 1, 8, 15, 0, 0, ZoneOffset.UTC)
        val heard = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) { detector.hardBrakeEvent.first() }
        until { engine.hardBrakes.subscriptionCount.value > 0 }
        engine.hardBrakes.emit(HardBrakeEvent2(time, 0.62, "hb-1"))
        until { heard.isCompleted }
        assertEquals(HardBrakeEvent("hb-1", time), heard.await())
    }

    @Test
    fun aPushMessageReachesTheEngineAsAHeartbeatRequest() = runBlocking {
        startRecording()
        val data = Base64.encodeToString("""{"type":"heartbeat"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        // A message sent before the recording graph listens is not kept, so it is sent again
        // until the engine has it.
        until {
            TrueMotionCore.pushReceiver.processPushMessage(PushMessage("push-5", data))
            delay(100)
            engine.heartbeats.isNotEmpty()
        }
        assertEquals(HeartbeatPushData("push-5"), engine.heartbeats.first())
    }

    @Test
    fun playbackGoesToTheEnginesPlayerAndItsStatesComeBack() = runBlocking {
        val playback = startRecording().playbackManager
        val uri = Uri.parse("content://recordings/drive-1.json")
        val playing = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) { playback.playbackStatus.first { it is PlaybackStatus.Playing } }
        until { engine.playbackStates.subscriptionCount.value > 0 }
        playback.startPlayback(uri)
        assertEquals(listOf(uri), engine.played)
        until { playing.isCompleted }
        assertEquals(PlaybackStatus.Playing(uri), playing.await())

        val paused = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) { playback.playbackStatus.first { it == PlaybackStatus.Unavailable } }
        engine.playbackStates.value = PlaybackState.Paused
        until { paused.isCompleted }
        val off = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) { playback.playbackStatus.first { it == PlaybackStatus.Off } }
        playback.stopPlayback()
        until { off.isCompleted }

        val failure = IllegalStateException("unreadable recording")
        val error = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) { playback.playbackErrors.first() }
        until { engine.playbackErrors.subscriptionCount.value > 0 }
        engine.playbackErrors.emit(failure)
        until { error.isCompleted }
        assertEquals(failure, error.await())
    }

    @Test
    fun theServersTimeReachesTheFilterEngine() = runBlocking {
        val logged = java.util.concurrent.CopyOnWriteArrayList<LogData>()
        LoggerFacade.addLogger(object : LogSink { override fun write(logData: LogData) { logged += logData } })
        startRecording()
        val before = System.currentTimeMillis()
        val server = SdkBackend.server
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
        }
        val client = TrueMotionCore.okHttpClient
        val request = Request.Builder().url(TrueMotionCoreHolder2.getConfiguration().baseUrl + "config/v1/mobile").build()
        // A time the server sends before the recording graph listens is not kept, so the driver's
        // client asks again until the filter engine has one.
        until {
            client.newCall(request).execute().close()
            engine.filterEngine.servtimeReady()
        }
        val serverMicros = engine.filterEngine.servtimeMicros()
        assertTrue("$before ms, $serverMicros µs", serverMicros / 1000 in before..System.currentTimeMillis())
        // The push is logged under the engine core's API tracker, with the time pushed.
        assertTrue(logged.any { it.logSource == "SEN.SensorEngineFilterEngineManager" && it.message == "pushServerTimestamp >" && it.callSiteInfo["millis"]!!.toLong() >= before })
    }

    @Test
    fun theCrashDetectionSwitchIsLoggedUnderTheEnginesCrashManager() = runBlocking {
        val logged = java.util.concurrent.CopyOnWriteArrayList<LogData>()
        LoggerFacade.addLogger(object : LogSink { override fun write(logData: LogData) { logged += logData } })
        // The switch the crash module hands the device's crash detection flag to.
        startRecording().sensorEngineProbe.setEnabled(true)
        assertTrue(logged.any { it.logSource == "SEN.SensorEngineCrashManager" && it.message == "enableCrashDetection >" && it.callSiteInfo["enabled"] == "true" })
    }

    /**
     * The app's recording settings across a process restart: a recording pause the app scheduled
     * and the device it made the driver's recording device are kept, so the next start reports
     * recording paused and keeps the engine off until the pause's end, when the alarm that start
     * armed again turns recording back on.
     */
    @Test
    fun aScheduledPauseAndTheRecordingDeviceOutliveTheProcess() = runBlocking<Unit> {
        val server = SdkBackend.server
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
        }
        val deviceId = (TrueMotionCore.authenticationManager.state.first() as AuthenticationState.LoggedIn).deviceId
        val active = listOf(RecordingDevice(deviceId, isCurrent = true, description = "", active = true))
        // The first process schedules a pause in force for some seconds more, then dies.
        val firstProcess = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        RecordingBootstrap.sensorEngineCreator = { EngineProbe() }
        val first = RecordingBootstrap.createRecording(TrueMotionRecordingConfiguration(), TrueMotionCore, SdkBackend.common, firstProcess)
        val end = ZonedDateTime.now(ZoneOffset.UTC).plusSeconds(20).withNano(0)
        withTimeout(30_000) {
            first.recordingScheduler.schedulePause(ScheduledPause(end.minusHours(1), end))
            first.recordingManager.recordingState.first { it == RecordingState.PAUSED }
            first.deviceManager.updateRecordingDevice(active.single().copy(active = false))
            first.deviceManager.getRecordingDevices().first { it == active }
        }
        firstProcess.cancel()

        RecordingBootstrap.sensorEngineCreator = { engine }
        val next = RecordingBootstrap.createRecording(TrueMotionRecordingConfiguration(), TrueMotionCore, SdkBackend.common, scope)
        withTimeout(30_000) {
            assertEquals(active, next.deviceManager.getRecordingDevices().first())
            next.recordingManager.recordingState.first { it == RecordingState.PAUSED }
            engine.modes.first { it.lastOrNull() == EngineState.OFF }
        }
        while (!ZonedDateTime.now(ZoneOffset.UTC).isAfter(end)) delay(200)
        assertEquals(EngineState.OFF, engine.modes.value.last())
        val alarms = shadowOf(TrueMotionCoreHolder2.context.getSystemService(AlarmManager::class.java))
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(30_000) {
            engine.modes.first { it.lastOrNull() == EngineState.ON }
            next.recordingManager.recordingState.first { it == RecordingState.ON }
        }
        server.array("sdkRecordingPauses").removeAll { true }
    }

    /**
     * A driver's monitoring period kept on the server (its start and its length in days), read
     * with the driver's profile: recording is off before it begins; the alarm a minute before its
     * start has the recording intent read again there, which turns recording on, and the next
     * alarm is set a minute before its end.
     */
    @Test
    fun recordingFollowsTheDriversMonitoringPeriod() = runBlocking<Unit> {
        val server = SdkBackend.server
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
        }
        val start = ZonedDateTime.now(ZoneOffset.UTC).plusSeconds(15).withNano(0)
        server.array("sdkMonitoringPeriods").add(jsonOf("driverId" to "driver-77", "start" to start.toEpochSecond(), "days" to 30))
        try {
            withTimeout(30_000) { SdkBackend.common.profileManager.refresh() }
            startRecording()
            withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.OFF } }
            // The intent before the period pauses recording, not the heartbeats; nor does its read (Pending).
            until { engine.heartbeatSettings.value.size == engine.modes.value.size }
            assertEquals(List(engine.modes.value.size) { true }, engine.heartbeatSettings.value)
            val alarms = shadowOf(TrueMotionCoreHolder2.context.getSystemService(AlarmManager::class.java))
            fun nextAlarm() = alarms.peekNextScheduledAlarm()?.triggerAtTime
            until { nextAlarm() == start.minusMinutes(1).toInstant().toEpochMilli() }
            while (!ZonedDateTime.now(ZoneOffset.UTC).isAfter(start)) delay(200)
            assertEquals(EngineState.OFF, engine.modes.value.last())
            alarms.peekNextScheduledAlarm()!!.operation!!.send()
            shadowOf(Looper.getMainLooper()).idle()
            withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.ON } }
            until { nextAlarm() == start.plusDays(30).minusMinutes(1).toInstant().toEpochMilli() }
        } finally {
            server.array("sdkMonitoringPeriods").removeAll { true }
            withTimeout(30_000) { SdkBackend.common.profileManager.refresh() }
        }
    }

    /**
     * Two refreshes of the device's recording intent that overlap: the earlier one's reply, read
     * before the driver's intent changed on the server, comes in last; the recording intent kept is
     * the later reply's, read after the change (the earlier reply had been stored over it).
     */
    @Test
    fun anEarlierRecordingIntentReplyComingInLastIsNotKept() = runBlocking<Unit> {
        val server = SdkBackend.server
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
        }
        val recording = startRecording()
        withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.ON } }
        val intents = RecordingStateController::class.java.getDeclaredField("recordingIntentRepository")
            .apply { isAccessible = true }.get(recording.stateMachine) as ConfigRefresher
        val intent = server.array("sdkRecordingIntents").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }
        val held = java.util.concurrent.CountDownLatch(1)
        val release = java.util.concurrent.CountDownLatch(1)
        SdkBackend.onReply = { request ->
            if (request.url.encodedPath.endsWith("/recording-intent") && held.count > 0) { held.countDown(); release.await() }
        }
        try {
            val earlier = async(Dispatchers.IO) { recording.stateRefresher.refresh() }
            until { held.count == 0L }
            intent.addProperty("driverRecordingIntent", false)
            val later = async(Dispatchers.IO) { recording.stateRefresher.refresh() }
            withTimeoutOrNull(3_000) { later.await() }
            release.countDown()
            withTimeout(30_000) { earlier.await(); later.await() }
        } finally {
            release.countDown()
            SdkBackend.onReply = null
            intent.addProperty("driverRecordingIntent", true)
        }
        assertEquals(false, intents.configFlow.first()?.unattendedTripRecording)
    }

    /**
     * One phone, two drivers in turn: driver 77, recorded, signs out once the recording intent's
     * reads at the start have settled (the start's, the sign-in's and the triggers' first, 5 s
     * later), and driver 88, whose recording intent on the server is off, signs in. Until driver
     * 88's intent is read the engine collects only, then it goes off; driver 77's intent, kept in
     * memory since the sign-out, had turned the engine on for driver 88 until that reply came.
     */
    @Test
    fun theNextDriverIsNotRecordedUnderThePreviousDriversIntent() = runBlocking<Unit> {
        val server = SdkBackend.server
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
        }
        val reads = java.util.concurrent.atomic.AtomicInteger()
        val held = java.util.concurrent.CountDownLatch(1)
        val release = java.util.concurrent.CountDownLatch(1)
        var holding = false
        SdkBackend.onReply = { request ->
            if (request.url.encodedPath.endsWith("/recording-intent")) {
                reads.incrementAndGet()
                if (holding && held.count > 0) { held.countDown(); release.await() }
            }
        }
        val intent = jsonOf("companyId" to "club-005", "driverId" to "driver-88", "companyRecordingIntent" to true, "driverRecordingIntent" to false, "heartbeat" to true)
        server.array("sdkRecordingIntents").add(intent)
        try {
            val recording = startRecording()
            withTimeout(30_000) {
                engine.modes.first { it.lastOrNull() == EngineState.ON }
                while (reads.get() < 3) delay(100)
                TrueMotionCore.authenticationManager.logout()
                recording.stateMachine.recordingState.first { it == RecordingState.OFF }
            }
            val signedIn = engine.modes.value.size
            holding = true
            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.loginWithToken("club-005", "driver-88", server.tokens.issueAccess(server.user("rroe")!!), false, false)
            }
            until { held.count == 0L && engine.modes.value.size > signedIn }
            release.countDown()
            withTimeout(30_000) { engine.modes.first { it.lastOrNull() == EngineState.OFF } }
            assertEquals(listOf(EngineState.COLLECT_ONLY, EngineState.OFF), engine.modes.value.drop(signedIn))
        } finally {
            release.countDown()
            SdkBackend.onReply = null
            withTimeout(30_000) { TrueMotionCore.authenticationManager.logout() }
            server.array("sdkRecordingIntents").remove(intent)
            server.array("sdkSessions").removeAll { it.asJsonObject.str("driverId") == "driver-88" }
        }
    }

    /**
     * Driver 77's recording devices are being read (the server has answered, the reply is held)
     * when 77 signs out and driver 88 signs in: once the reply comes in, 88 is not shown 77's
     * phone among the recording devices (the reply had been stored after the sign-out's clear).
     */
    @Test
    fun recordingDevicesReadInFlightAtSignOutAreNotShownToTheNextDriver() = runBlocking<Unit> {
        signIn77()
        val phone = (TrueMotionCore.authenticationManager.state.first() as AuthenticationState.LoggedIn).deviceId
        val devices = startRecording().deviceManager
        // 77's reply comes in; a read of 88's own, if any, is held meanwhile.
        signOutWhileAReplyIsHeld(
            held = { it.method == "GET" && it.url.encodedPath.endsWith("/driver-77/active-recording-device") },
            heldForNext = { it.method == "GET" && it.url.encodedPath.endsWith("/driver-88/active-recording-device") },
            read = { devices.refresh() },
            whileHeld = { withTimeoutOrNull(3_000) { devices.getRecordingDevices().first { list -> list.orEmpty().none { it.deviceId == phone } } } },
            // The reply is stored before the sign-out's clear, which waits for it under the store's lock: read once the clear has run.
            check = { ScheduledPauseRepository.requests.withLock {}; assertEquals(null, withTimeoutOrNull(5_000) { devices.getRecordingDevices().first { list -> list.orEmpty().any { it.deviceId == phone } } }) },
        )
    }

    /**
     * Driver 77 changes the recording pause (the server has answered, the reply is held) when 77
     * signs out and driver 88, who has no pause, signs in: while 88's own read of the pause is
     * under way, 88 is shown no pause; 77's reply, stored after the sign-out had emptied the
     * recording store, had been shown as 88's pause.
     */
    @Test
    fun aPauseRequestInFlightAtSignOutIsNotShownToTheNextDriver() = runBlocking<Unit> {
        signIn77()
        val scheduler = startRecording().recordingScheduler
        val start = ZonedDateTime.now(ZoneOffset.UTC).plusHours(2).withNano(0)
        // 77's reply comes in; 88's own read (the sign-in's) then goes out and its reply is held.
        signOutWhileAReplyIsHeld(
            before = {
                withTimeout(30_000) {
                    scheduler.schedulePause(ScheduledPause(start, start.plusHours(1)))
                    scheduler.scheduledPause.first { it != null }
                }
            },
            held = { it.method == "PUT" && it.url.encodedPath.endsWith("/unattended-recording-pause") },
            heldForNext = { it.method != "PUT" && it.url.encodedPath.endsWith("/unattended-recording-pause") && it.url.encodedPath.contains("/driver-88/") },
            awaitHeldForNext = true,
            read = { scheduler.schedulePause(ScheduledPause(start, start.plusHours(2))) },
            switchDrivers = {
                withTimeout(30_000) { TrueMotionCore.authenticationManager.logout() }
                withTimeoutOrNull(3_000) { scheduler.scheduledPause.first { it == null } }
                signIn88()
            },
            check = { assertEquals(null, withTimeoutOrNull(5_000) { scheduler.scheduledPause.first { it != null } }) },
            cleanUp = { SdkBackend.server.array("sdkRecordingPauses").removeAll { true } },
        )
    }

    /**
     * A recording pause's alarm: a pause ahead arms one alarm for the alarm receiver a minute
     * before its start and enables the boot receiver; a second pause replaces it; after a reboot,
     * which clears the alarms, the boot broadcast arms it again; cancelling the pause clears the
     * alarm and disables the boot receiver.
     */
    @Test
    fun aPausesAlarmIsReplacedArmedAgainAtBootAndCleared() = runBlocking<Unit> {
        val server = SdkBackend.server
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
        }
        val scheduler = startRecording().recordingScheduler
        val context = TrueMotionCoreHolder2.context
        val alarmManager = context.getSystemService(AlarmManager::class.java)!!
        val bootReceiver = ComponentName(context, BootCompletedReceiver::class.java)
        fun armed() = shadowOf(alarmManager).scheduledAlarms.map { it.type to it.triggerAtTime to shadowOf(it.operation).savedIntent.component?.className }
        fun bootReceiverState() = context.packageManager.getComponentEnabledSetting(bootReceiver)
        fun alarmBefore(start: ZonedDateTime) = listOf(AlarmManager.RTC to start.minusMinutes(1).toInstant().toEpochMilli() to AlarmReceiver::class.java.name)

        val start = ZonedDateTime.now(ZoneOffset.UTC).plusHours(1).withNano(0)
        withTimeout(30_000) { scheduler.schedulePause(ScheduledPause(start, start.plusHours(2))) }
        until { armed() == alarmBefore(start) && bootReceiverState() == PackageManager.COMPONENT_ENABLED_STATE_ENABLED }
        val later = start.plusHours(1)
        withTimeout(30_000) { scheduler.schedulePause(ScheduledPause(later, later.plusHours(2))) }
        until { armed() == alarmBefore(later) }
        shadowOf(alarmManager).scheduledAlarms.toList().forEach { alarmManager.cancel(it.operation!!) }
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        until { armed() == alarmBefore(later) }
        withTimeout(30_000) { scheduler.cancelPause() }
        until { armed().isEmpty() && bootReceiverState() == PackageManager.COMPONENT_ENABLED_STATE_DISABLED }
    }

    /**
     * Enhanced trip recording made unavailable by the server (`etAvailable` off in the SDK
     * configuration, read again as its scheduled update does): the engine's enhanced trip recording
     * is turned off, and the recording manager reports it unavailable, also to a reader that comes
     * after one that had read it before the change.
     */
    @Test
    fun enhancedTripRecordingFollowsTheServersAvailability() = runBlocking<Unit> {
        val server = SdkBackend.server
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
        }
        val manager = startRecording().recordingManager
        withTimeout(30_000) {
            engine.tripRecordingEnabled.first { it == true }
            assertEquals(true, manager.enhancedTripRecordingState.first().isAvailable)
        }
        server.data.add("sdkConfiguration", jsonOf("default" to jsonOf("etAvailable" to false)))
        try {
            withTimeout(30_000) {
                TrueMotionCoreHolder.sdkConfiguration.reset()
                engine.tripRecordingEnabled.first { it == false }
                assertEquals(false, manager.enhancedTripRecordingState.first().isAvailable)
            }
        } finally {
            server.data.remove("sdkConfiguration")
            withTimeout(30_000) { TrueMotionCoreHolder.sdkConfiguration.reset() }
        }
    }

    /** The sensor engine as the recording graph uses it: what it is handed is kept, what it reports is given by the test. */
    private class EngineProbe : SensorEngine, StateObserver, ExternalDiagnosticListener {
        val alertSettings = mutableListOf<Boolean>()
        val hardBrakes = MutableSharedFlow<HardBrakeEvent2>()
        val heartbeats = mutableListOf<HeartbeatPushData>()
        val played = mutableListOf<Uri>()
        val playbackStates = MutableStateFlow<PlaybackState>(PlaybackState.Stopped)
        val playbackErrors = MutableSharedFlow<Throwable>()
        val modes = MutableStateFlow(emptyList<EngineState>())
        val tripRecordingEnabled = MutableStateFlow<Boolean?>(null)
        val heartbeatSettings = MutableStateFlow(emptyList<Boolean>())

        override fun initialize(
            context: Context, httpClient: OkHttpClient?, idProvider: StringProvider?, logger: Logger,
            sensorEngineConfiguration: SensorEngineConfiguration, networkErrorExtractor: ErrorMapper,
            sdkVersions: SdkVersions, sdkConfiguration: SdkConfiguration,
        ) = Unit
        override suspend fun setEnabled(enabled: Boolean) = Unit
        override fun onStateChanged(state: MonitorState) = Unit
        override suspend fun onEvent(event: ExternalDiagnosticEvent) = Unit
        override val tripRecorder = object : EngineController {
            override val stateFlow = MutableStateFlow(false)
            override val eventFlow = MutableStateFlow(SensorEngineEnhancedTripRecordingState(isAvailable = true, isEnabledForDevice = true))
            override suspend fun start() = Unit
            override suspend fun updateState(state: EngineState) { modes.value += state }
            override suspend fun sendHeartbeat(pushData: HeartbeatPushData) { heartbeats += pushData }
            override suspend fun setEnabled(enabled: Boolean) { tripRecordingEnabled.value = enabled }
            override suspend fun setExternalEnabled(enabled: Boolean) { heartbeatSettings.value += enabled }
        }
        override val toggleController = object : ToggleController {
            override val stateFlow = hardBrakes
            override fun setEnabled(enabled: Boolean) { alertSettings += enabled }
        }
        override val playbackController = object : UriPlaybackController {
            override val playbackStream = playbackStates
            override val playbackStatusStream = playbackErrors
            override fun setPlaybackUri(uri: Uri) { played += uri; playbackStates.value = PlaybackState.Playing(uri) }
            override fun stopPlayback() { playbackStates.value = PlaybackState.Stopped }
        }
        /** The engine's core over the stand-in filter engine, as the engine's component builds it. */
        val filterEngine = FilterEngine()
        override val sensorEngineCore: SensorEngineCore = FilterEngineAdapter2(FilterEngineAdapter3(FilterEngineWrapper(filterEngine)), ConfigHolder3())
        override val dataCollector get() = this
        override val configurationStore get() = this
        override val tripRecordingToggle = object : TripRecordingToggle {
            override val stateFlow = emptyFlow<SensorEngineEnhancedTripRecordingState>()
            override suspend fun setEnabled(enabled: Boolean) = Unit
        }
        override val sensorEngineHandler get() = throw UnsupportedOperationException()
        override val recordingController get() = throw UnsupportedOperationException()
        override val uploader get() = throw UnsupportedOperationException()
        override val stateReporter get() = throw UnsupportedOperationException()
    }
}
