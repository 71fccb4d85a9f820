package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.Room
import androidx.work.ListenableWorker
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.recording.api.TrueMotionRecordingConfiguration
import com.dratetec.mobilesdk.recording.internal.AuthSessionProvider
import com.dratetec.mobilesdk.recording.internal.InitTimeConfig
import com.dratetec.mobilesdk.recording.internal.SensorEngineFactory2
import com.dratetec.mobilesdk.recording.internal.SensorEngineModule
import com.dratetec.mobilesdk.recording.internal.SensorLogForwarder
import com.dratetec.mobilesdk.recording.internal.ServerErrorMapper
import com.dratetec.mobilesdk.recording.internal.createSensorEngineConfig
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.heartbeatuploader.HeartbeatUploadWorker
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The engine's uploads for a signed-in driver when the server misbehaves, through what the
 * recording module hands the engine: sdk-core's client (the session token, its refresh on a 401,
 * server errors as `ServerError`) and `ServerErrorMapper`. The upload host here is a server that
 * answers each call with the next status queued for it (else 200) and notes the token it carried.
 */
@RunWith(RobolectricTestRunner::class)
class UploadFailureJobTest : EngineServerBase() {
    private val statuses = ConcurrentLinkedQueue<Int>()
    private val calls = ConcurrentLinkedQueue<Pair<String, String?>>()
    private val uploadHost = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            calls += exchange.requestURI.path to exchange.requestHeaders.getFirst("Authorization")
            val answer = "{}".toByteArray()
            exchange.sendResponseHeaders(statuses.poll() ?: 200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        start()
    }

    @After
    fun stopEngine() {
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        workManager(context).cancelAllWork()
        uploadHost.stop(0)
    }

    /** The engine the recording module makes for driver-77 signed in to the SDK, uploading to [uploadHost]. */
    private fun signedInEngine(): AppComponent = runBlocking {
        val backend = SdkBackend.server
        if ((TrueMotionCore.authenticationManager.state.first() as? AuthenticationState.LoggedIn)?.driverId != "driver-77") withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", backend.tokens.issueAccess(backend.user("jdoe")!!), false, false)
        }
        workManager(context)
        val versions = object : SdkVersions {
            override val sdkInfo = mutableMapOf<String, String>()
            override fun registerSdk(sdkName: String, sdkVersion: String) { sdkInfo[sdkName] = sdkVersion }
        }
        val settings = object : SdkConfiguration { override val configuration = MutableStateFlow<String?>("{}") }
        val factory = SensorEngineFactory2(
            context, TrueMotionCore.okHttpClient, AuthSessionProvider(TrueMotionCore.authenticationManager, TrueMotionCore.appInfo),
            SensorLogForwarder(), ServerErrorMapper(), versions, settings,
        )
        // A host under the SDK's trusted domains, which the SDK's test client resolves to this machine.
        val baseUrl = "http://stand-in.sdk-backend.example:${uploadHost.address.port}/"
        SensorEngineModule.provideSensorEngineFromFactory(factory, createSensorEngineConfig(baseUrl, TrueMotionRecordingConfiguration(), InitTimeConfig(true)))
        db.close()
        db = Room.databaseBuilder(context, SensorEngineDatabase::class.java, "truemotionSensorData.db").allowMainThreadQueries().build()
        SensorEngineHolder2.getSensorEngineComponentOrNull()!!
    }

    @Test
    fun aReportRefusedForAnExpiredSessionIsSentOnceWithTheRefreshedSession() = runBlocking {
        val engine = signedInEngine()
        val deviceId = (TrueMotionCore.authenticationManager.state.first() as AuthenticationState.LoggedIn).deviceId
        db.locationDao.insert(fix(1_700_000_001_000L, 37.7749, -122.4194))

        // The server refuses the session's token once: sdk-core refreshes the session and the report goes again.
        statuses += 401
        withTimeout(30_000) { engine.suspendRunnable().runSuspend() }
        val (refused, sent) = calls.toList()
        assertEquals("/mobile/v2/device/$deviceId/reports", sent.first)
        assertNotEquals(refused.second, sent.second)
        assertTrue(db.locationDao.getBefore(10, Long.MAX_VALUE).isEmpty())

        // A later pass finds nothing left to send.
        withTimeout(30_000) { engine.suspendRunnable().runSuspend() }
        assertEquals(2, calls.size)
    }

    @Test
    fun aServerErrorKeepsTheUploadsForTheirRetryAndARefusedReportIsNotRetried() = runBlocking {
        val engine = signedInEngine()
        db.locationDao.insert(fix(1_700_000_001_000L, 37.7749, -122.4194))
        db.heartbeatDao.insert(HeartbeatData(
            "7.1.0", 1, 0.8f, TimerType.POWERED.name, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, "2.4.0", 1_700_000_000_000L, 0, "UNKNOWN", "1",
            HeartbeatData.HeartbeatOnPhoneFeatures(0, 1, 0), null, null, null, "15", "Pixel", "phone",
            HeartbeatData.HeartbeatAdditionalInfo(1, 0, "ONE_CMT", 10, 2, mapOf("sdk" to "2.4.0"), "default", 1, 0), 0,
        ))

        // A server error (sdk-core's ServerError 503): the drive's report is kept for the next pass,
        // the heartbeat run keeps its heartbeats and asks WorkManager for a retry.
        statuses += listOf(503, 503)
        withTimeout(30_000) { engine.suspendRunnable().runSuspend() }
        assertEquals(1, db.locationDao.getBefore(10, Long.MAX_VALUE).size)
        assertEquals(ListenableWorker.Result.retry(), runWorker(context, HeartbeatUploadWorker::class.java.name))
        assertEquals(1, db.heartbeatDao.readAll().size)

        // A report the server refuses as too large (413) is not sent again; the heartbeats go through.
        statuses += 413
        withTimeout(30_000) { engine.suspendRunnable().runSuspend() }
        assertEquals(ListenableWorker.Result.success(), runWorker(context, HeartbeatUploadWorker::class.java.name))
        assertTrue(db.locationDao.getBefore(10, Long.MAX_VALUE).isEmpty())
        assertTrue(db.heartbeatDao.readAll().isEmpty())
        withTimeout(30_000) { engine.suspendRunnable().runSuspend() }
        assertEquals(4, calls.size)
    }

    /** A heartbeat the server refuses (400) is not sent again: the run drops it and succeeds. */
    @Test
    fun aRefusedHeartbeatIsNotSentAgain() = runBlocking {
        signedInEngine()
        db.heartbeatDao.insert(HeartbeatData(
            "7.1.0", 1, 0.8f, TimerType.POWERED.name, 0, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, "2.4.0", 1_700_000_000_000L, 0, "UNKNOWN", "1",
            HeartbeatData.HeartbeatOnPhoneFeatures(0, 1, 0), null, null, null, "15", "Pixel", "phone",
            HeartbeatData.HeartbeatAdditionalInfo(1, 0, "ONE_CMT", 10, 2, mapOf("sdk" to "2.4.0"), "default", 1, 0), 0,
        ))
        statuses += 400
        assertEquals(ListenableWorker.Result.success(), runWorker(context, HeartbeatUploadWorker::class.java.name))
        assertTrue(db.heartbeatDao.readAll().isEmpty())
        assertEquals(1, calls.size)
    }
}
