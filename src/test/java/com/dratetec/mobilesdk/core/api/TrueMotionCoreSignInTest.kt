package com.dratetec.mobilesdk.core.api

import android.content.Context
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.signIn88
import com.dratetec.mobilesdk.signOutWhileAReplyIsHeld
import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.common.api.profile.model.EnrollmentMode
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.api.generic.error.ServerError
import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.LogManager2
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.RemoteLogSinkImpl
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.fetchLogLevel
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.fetchUploadTriggerLevel
import com.dratetec.mobilesdk.sensorengine.internal.runWorker
import com.dratetec.mobilesdk.sensorengine.internal.workerOf
import java.net.URI
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.jsonOf
import stubs.server.str

/**
 * The SDK's start: TrueMotionCore.initialize against the stand-in backend, then a driver signs in
 * with the app's token; with common started, the driver's profile is read from the backend.
 */
@RunWith(RobolectricTestRunner::class)
class TrueMotionCoreSignInTest {

    @Test
    fun driverSignsInWithTheAppsTokenAndTheSdkHoldsTheSession() = runBlocking {
        val server = SdkBackend.server
        val appToken = server.tokens.issueAccess(server.user("jdoe")!!)

        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", appToken, false, false)
        }

        val state = withTimeout(30_000) { TrueMotionCore.authenticationManager.state.first() }
        assertTrue(state is AuthenticationState.LoggedIn)
        state as AuthenticationState.LoggedIn
        assertEquals("club-004", state.companyId)
        assertEquals("driver-77", state.driverId)
        val session = server.array("sdkSessions").map { it.asJsonObject }.single()
        assertEquals(session.str("deviceId"), state.deviceId)
    }

    private suspend fun signInUnlessSignedIn() {
        SdkBackend.signInUnlessSignedIn()
    }

    @Test
    fun signedInDriversProfileComesFromTheServer() = runBlocking {
        val server = SdkBackend.server
        SdkBackend.common
        val member = server.user("jdoe")!!
        signInUnlessSignedIn()

        // Common syncs the signed-in driver's profile: the driver record and its enrollment.
        val profile = withTimeout(30_000) { TrueMotionCommon.profileManager.driverProfile.first { it.driverId == "driver-77" } }
        assertEquals("club-004", profile.companyId)
        assertEquals(member.str("lastName"), profile.lastName)
        val enrollment = server.array("sdkEnrollments").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }
        assertEquals(EnrollmentMode.valueOf(enrollment.str("enrollmentMode")), profile.enrollmentMode)
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndARefusedRefreshSignsTheDriverOut() = runBlocking<Unit> {
        val server = SdkBackend.server
        SdkBackend.common
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
        }
        val session = server.array("sdkSessions").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }

        // The server no longer takes the session's access token: the SDK refreshes the session and the call goes through.
        val refreshToken = session.str("refreshToken")
        session.addProperty("accessToken", "expired")
        withTimeout(30_000) { TrueMotionCommon.profileManager.refresh() }
        assertNotEquals(refreshToken, session.str("refreshToken"))

        // The server refuses the refresh too: the caller gets the server's 401 and the driver is signed out.
        session.addProperty("accessToken", "expired")
        session.addProperty("refreshToken", "revoked")
        val error = assertThrows(ServerError::class.java) { runBlocking { withTimeout(30_000) { TrueMotionCommon.profileManager.refresh() } } }
        assertEquals(401, error.errorCode)
        withTimeout(30_000) { TrueMotionCore.authenticationManager.state.first { it is AuthenticationState.LoggedOut } }
    }

    @Test
    fun aRefreshRefusedForARevokedDeviceSignsTheDriverOut() = runBlocking<Unit> {
        val server = SdkBackend.server
        SdkBackend.common
        signInUnlessSignedIn()
        val session = server.array("sdkSessions").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }

        // The server no longer takes the access token and refuses the refresh with a 403, as for a revoked device.
        session.addProperty("accessToken", "expired")
        SdkBackend.answered = { request ->
            if (!request.url.encodedPath.endsWith("/app/v3/token")) null
            else okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(403).message("Forbidden")
                .body("{}".toResponseBody("application/json".toMediaType())).build()
        }
        try {
            runCatching { withTimeout(30_000) { TrueMotionCommon.profileManager.refresh() } }
            withTimeout(30_000) { TrueMotionCore.authenticationManager.state.first { it is AuthenticationState.LoggedOut } }
        } finally {
            SdkBackend.answered = null
        }
    }

    @Test
    fun callsRefusedTogetherShareOneRefreshOfTheSession() = runBlocking {
        val server = SdkBackend.server
        SdkBackend.common
        signInUnlessSignedIn()
        val session = server.array("sdkSessions").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }

        // The server stops taking the access token while several calls are out: the first refused call
        // refreshes the session and the others are retried with its new token.
        repeat(3) {
            val refreshes = session.get("refreshes")?.asInt ?: 0
            session.addProperty("accessToken", "expired")
            val calls = List(6) { async(Dispatchers.IO) { runCatching { withTimeout(30_000) { TrueMotionCommon.profileManager.refresh() } } } }
            assertEquals(List(6) { null }, calls.awaitAll().map { it.exceptionOrNull() })
            assertEquals(refreshes + 1, session.get("refreshes").asInt)
        }
    }

    /**
     * A call of driver 77 is refused and its session refresh is under way (the server has answered,
     * the reply is held) when the app signs driver 88 in: once the refresh's reply comes in, driver
     * 88 stays signed in; the refresh does not write driver 77's session back over 88's.
     */
    @Test
    fun aSessionRefreshInFlightIsNotWrittenBackOverTheNextDriversSignIn() = runBlocking<Unit> {
        val server = SdkBackend.server
        SdkBackend.common
        signInUnlessSignedIn()
        val auth = TrueMotionCore.authenticationManager
        val session = server.array("sdkSessions").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }
        val signedIn = CountDownLatch(1)
        lateinit var signIn: Deferred<Unit>
        signOutWhileAReplyIsHeld(
            before = { session.addProperty("accessToken", "expired") },
            held = { it.url.encodedPath.endsWith("/app/v3/token") },
            heldForNext = { request -> if (request.url.encodedPath.endsWith("/subscribe")) signedIn.countDown(); false },
            read = { TrueMotionCommon.profileManager.refresh() },
            switchDrivers = {
                signIn = async(Dispatchers.IO) { signIn88() }
                withTimeout(30_000) { while (signedIn.count > 0) delay(20) }
                withTimeoutOrNull(5_000) { signIn.await() }
            },
            check = {
                withTimeout(30_000) { signIn.await() }
                // Both have stored their session: the state shown for a few seconds ends with driver 88.
                val shown = mutableListOf<String?>()
                withTimeoutOrNull(5_000) { auth.state.collect { shown += (it as? AuthenticationState.LoggedIn)?.driverId } }
                assertEquals("driver-88", shown.last())
            },
        )
    }

    @Test
    fun remoteConfigurationUpdateReachesTheSdksLogLevel() = runBlocking {
        val server = SdkBackend.server
        signInUnlessSignedIn()
        // A reader that follows the configuration while it runs, as the recording module's and the engine's readers do.
        val levels = mutableListOf<Any?>()
        val reader = launch(Dispatchers.Default) { TrueMotionCoreHolder.sdkConfiguration.state.collect { levels += it["logLevel"] } }
        server.data.add("sdkConfiguration", jsonOf("default" to jsonOf("logLevel" to "error")))
        try {
            // The update job the SDK schedules for a signed-in driver; the remote log sink reads the stored level as below.
            val context = ApplicationProvider.getApplicationContext<Context>()
            val worker = workerOf(WorkManager.getInstance(context).getWorkInfosForUniqueWork("RemoteConfigUpdate").get().single())
            assertEquals(ListenableWorker.Result.success(), runWorker(context, worker))
            delay(2_000)
            assertEquals(Log.ERROR, TrueMotionCoreHolder.sdkConfiguration.fetchLogLevel())
            assertEquals("error", levels.last())
        } finally {
            reader.cancel()
            server.data.remove("sdkConfiguration")
            TrueMotionCoreHolder.sdkConfiguration.reset()
        }
    }

    /** The log texts of what the stand-in's log upload received. */
    private fun uploadedLogs() = SdkBackend.server.array("sdkLogUploads").map {
        GZIPInputStream(Base64.getMimeDecoder().decode(it.asJsonObject.str("log_data")).inputStream()).reader().readText()
    }

    /**
     * The server's log settings reach the remote log sink: with `logLevel` error a warning is not kept,
     * and with `logUploadTriggerLevel` warning it has the day's kept logs (an info kept before) sent at
     * the log worker's next run.
     */
    @Test
    fun theServersLogLevelsDecideWhatTheSdkKeepsAndWhatStartsAnUpload() = runBlocking {
        val server = SdkBackend.server
        signInUnlessSignedIn()
        withTimeout(30_000) { while (LogManager2.config !is RemoteLogSinkImpl) delay(20) }
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppLogger.logInfo("TripDetector", "trip candidate at 07:42")
        server.data.add("sdkConfiguration", jsonOf("default" to jsonOf("logLevel" to "error", "logUploadTriggerLevel" to "warning")))
        try {
            val config = TrueMotionCoreHolder.sdkConfiguration
            val update = workerOf(WorkManager.getInstance(context).getWorkInfosForUniqueWork("RemoteConfigUpdate").get().single())
            assertEquals(ListenableWorker.Result.success(), runWorker(context, update))
            withTimeout(30_000) { while (config.fetchLogLevel() != Log.ERROR || config.fetchUploadTriggerLevel() != Log.WARN) delay(20) }
            val upload = workerOf(WorkManager.getInstance(context).getWorkInfosForUniqueWork("LogUploadWorker").get().single())
            // Each warning marks the day's kept logs for upload (the info once it is stored).
            withTimeout(30_000) {
                while (uploadedLogs().none { "trip candidate at 07:42" in it }) {
                    AppLogger.logWarning("TripDetector", "gps fix stale")
                    delay(100)
                    assertEquals(ListenableWorker.Result.success(), runWorker(context, upload))
                }
            }
            assertTrue(uploadedLogs().none { "gps fix stale" in it })
        } finally {
            server.data.remove("sdkConfiguration")
            TrueMotionCoreHolder.sdkConfiguration.reset()
        }
    }

    /**
     * The app asks for the logs through `TrueMotionCore.logManager.uploadLogs()` (signed in or not):
     * the day's kept logs below the upload trigger (a warning) go up at the log work it enqueues again.
     */
    @Test
    fun theAppsLogUploadSendsTheDaysLogsBelowTheTriggerLevel() = runBlocking {
        SdkBackend.server
        withTimeout(30_000) { while (LogManager2.config !is RemoteLogSinkImpl) delay(20) }
        val context = ApplicationProvider.getApplicationContext<Context>()
        fun works() = WorkManager.getInstance(context).getWorkInfosForUniqueWork("LogUploadWorker").get()
        fun work() = works().single()
        withTimeout(30_000) { while (works().isEmpty()) delay(20) }
        AppLogger.logWarning("TripDetector", "speed sensor fell back to gps")
        withTimeout(30_000) {
            while (uploadedLogs().none { "speed sensor fell back to gps" in it }) {
                val before = work().id
                TrueMotionCore.logManager.uploadLogs()
                while (work().id == before) delay(20)
                assertEquals(ListenableWorker.Result.success(), runWorker(context, workerOf(work())))
            }
        }
    }

    @Test
    fun anErrorTheSdkLogsIsUploadedByItsLogWorkerWhichKeepsItWhileTheServerIsOutOfReach() = runBlocking {
        val server = SdkBackend.server
        signInUnlessSignedIn()
        // Once the core is set up, its remote log sink keeps what the SDK logs and its log upload work is scheduled.
        withTimeout(30_000) { while (LogManager2.config !is RemoteLogSinkImpl) delay(20) }
        val context = ApplicationProvider.getApplicationContext<Context>()
        val worker = workerOf(WorkManager.getInstance(context).getWorkInfosForUniqueWork("LogUploadWorker").get().single())
        AppLogger.logError("CrashDetector", "impact model failed to load")
        delay(1_000)
        fun uploadsOfTheError() = server.array("sdkLogUploads").map { it.asJsonObject }.filter {
            GZIPInputStream(Base64.getMimeDecoder().decode(it.str("log_data")).inputStream()).reader().readText().contains("impact model failed to load")
        }

        // Out of reach, the worker asks to be run again and the log stays.
        val port = URI(server.url).port
        server.stop()
        assertEquals(ListenableWorker.Result.retry(), runWorker(context, worker))
        server.start(port)
        assertEquals(ListenableWorker.Result.success(), runWorker(context, worker))
        assertEquals("driver-77", uploadsOfTheError().single().str("driver_id"))
        // What the server took is not sent again.
        assertEquals(ListenableWorker.Result.success(), runWorker(context, worker))
        assertEquals(1, uploadsOfTheError().size)
    }
}
