package com.dratetec.mobilesdk.recording.internal

import android.content.Context
import android.os.Looper
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.push.error.InvalidPushMessageError
import com.dratetec.mobilesdk.core.api.push.model.PushMessage
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingMode
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineHolder2
import com.dratetec.mobilesdk.sensorengine.internal.runWorker
import com.dratetec.mobilesdk.sensorengine.internal.workManager
import com.dratetec.mobilesdk.sensorengine.internal.workerOf
import com.dratetec.mobilesdk.sensorengine.tminternal.SensorEngineImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.str

/**
 * A push message from the app's side to the server: handed to the core's public push receiver,
 * it reaches the sensor engine the recording module makes (SensorEngineImpl) through the recording
 * graph's push starter, and the engine's heartbeat upload sends the device's PUBLIC_API_CALL
 * heartbeat with the push's id to the stand-in server.
 * The recording module's jobs and the engine's component live on in the process, so the class
 * has a Robolectric sandbox of its own (the package named below holds no class).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["recording.push.sandbox"])
class PushHeartbeatJobTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun stop() {
        runBlocking { scope.coroutineContext.job.cancelAndJoin() }
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
    }

    private fun pushData(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)

    /**
     * Hands the push [id] to the SDK until the heartbeat upload's run has sent it (a push the
     * recording graph does not listen for yet is not kept); the heartbeats the server keeps.
     */
    private suspend fun pushUntilUploaded(id: String) = withTimeout(30_000) {
        val server = SdkBackend.server
        fun sent() = synchronized(server) { server.array("heartbeats").map { it.asJsonObject } }
        while (sent().none { it.getAsJsonObject("heartbeat").str("push_id") == id }) {
            TrueMotionCore.pushReceiver.processPushMessage(PushMessage(id, pushData("""{"type":"heartbeat"}""")))
            shadowOf(Looper.getMainLooper()).idle()
            workManager(context).getWorkInfosForUniqueWork("HeartbeatUploadWorker").get().firstOrNull()?.let { runWorker(context, workerOf(it)) }
            delay(100)
        }
        sent()
    }

    @Test
    fun aPushReachesTheServerAsTheDevicesHeartbeatWithThePushsId() = runBlocking<Unit> {
        val server = SdkBackend.server
        val auth = TrueMotionCore.authenticationManager
        withTimeout(30_000) { auth.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false) }
        RecordingBootstrap.sensorEngineCreator = { SensorEngineImpl() }
        val recording = RecordingBootstrap.createRecording(
            TrueMotionRecordingConfiguration(recordingMode = TrueMotionRecordingMode.PLAYBACK), TrueMotionCore, SdkBackend.common, scope,
        )
        withTimeout(30_000) { recording.recordingManager.recordingState.first { it == RecordingState.ON } }

        val first = pushUntilUploaded("push-21").first { it.getAsJsonObject("heartbeat").str("push_id") == "push-21" }
        assertEquals("PUBLIC_API_CALL", first.str("reason"))
        val devices = server.array("sdkSessions").map { it.asJsonObject }.filter { it.str("driverId") == "driver-77" }.map { it.str("deviceId") }
        assertTrue("${first.str("deviceId")} of $devices", first.str("deviceId") in devices)

        // A payload that is not Base64 of a JSON object is refused to the caller, and the next push goes on.
        val refused = runCatching { TrueMotionCore.pushReceiver.processPushMessage(PushMessage("push-22", pushData("[1]"))) }.exceptionOrNull()
        assertTrue("$refused", refused is InvalidPushMessageError)

        // The driver signs out and in again: the recording graph still hears the pushes.
        withTimeout(30_000) {
            auth.logout()
            recording.recordingManager.recordingState.first { it == RecordingState.OFF }
            auth.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
            recording.recordingManager.recordingState.first { it == RecordingState.ON }
        }
        val pushed = pushUntilUploaded("push-23").map { it.getAsJsonObject("heartbeat").str("push_id") }
        assertTrue(pushed.toString(), "push-23" in pushed && "push-22" !in pushed)
    }
}
