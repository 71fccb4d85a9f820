package com.dratetec.mobilesdk.core.api

import android.content.Context
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.str

/**
 * The core's device-state report (`DeviceStateReporter`): each driver who signs in gets the device's
 * state reported under the device id of that driver's session, at sign-in, at a switch to another
 * driver and at signing in again after a sign-out, also when the driver before left a report that
 * could not reach the server; a report the network drops is sent again after the backoff's first
 * wait. The core starts in a sandbox of its own, so the sessions it makes stay out of the other
 * tests' server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["core.devicestate.report.sandbox"])
class DeviceStateReportJobTest {
    private val server get() = SdkBackend.server
    private val auth get() = TrueMotionCore.authenticationManager
    private fun session(driver: String) = server.array("sdkSessions").map { it.asJsonObject }.single { it.str("driverId") == driver }
    private suspend fun signIn(driver: String) = withTimeout(30_000) {
        auth.loginWithToken("club-004", driver, server.tokens.issueAccess(server.user("jdoe")!!), false, false)
    }
    private suspend fun reportOf(driver: String) = withTimeout(30_000) {
        while (session(driver).get("deviceState") == null) delay(20)
        session(driver).getAsJsonObject("deviceState")
    }

    @Test
    fun eachSignInReportsTheDevicesStateForThatDriversDevice() = runBlocking {
        server
        // The app's version: the installed package's version name, the version the app's start hands the SDK (ShellApplication).
        val fields = listOf("device_type", "device_model", "os_version", "app_id", "install_id", "app_version")
        val expected = listOf("ANDROID", Build.MODEL, Build.VERSION.RELEASE,
            ApplicationProvider.getApplicationContext<Context>().packageName, TrueMotionCore.appInfo.installId(), "1.70.16.1187")

        signIn("driver-71")
        assertEquals(expected, reportOf("driver-71").let { report -> fields.map(report::str) })
        signIn("driver-72")
        assertEquals(expected, reportOf("driver-72").let { report -> fields.map(report::str) })

        withTimeout(30_000) { auth.logout() }
        session("driver-71").remove("deviceState")
        signIn("driver-71")
        assertEquals(expected, reportOf("driver-71").let { report -> fields.map(report::str) })
        withTimeout(30_000) { auth.logout() }
    }

    /**
     * A report that can't reach the server is tried again (after 5 s, then longer), but only while
     * its driver is the one signed in: the next driver's sign-in reports that driver's device at
     * once. The retries of the first driver's report (its device refused under the next driver's
     * session) had kept the reporter busy, so the next driver's device state was never reported.
     */
    @Test
    fun aReportLeftOutOfReachGivesWayToTheNextDriversReport() = runBlocking {
        server
        val tried = AtomicInteger()
        SdkBackend.unreachable = { request -> request.url.encodedPath.contains("/app/v2/device/").also { if (it) tried.incrementAndGet() } }
        try {
            signIn("driver-73")
            withTimeout(30_000) { while (tried.get() == 0) delay(20) }
            withTimeout(30_000) { auth.logout() }
        } finally {
            SdkBackend.unreachable = { false }
        }
        signIn("driver-74")
        val reported = withTimeoutOrNull(10_000) { while (session("driver-74").get("deviceState") == null) delay(20) }
        withTimeout(30_000) { auth.logout() }
        assertNotNull("driver-74's device state reported", reported)
    }

    @Test
    fun aReportTheNetworkDropsIsSentAgainAfterTheBackoff() = runBlocking {
        server
        val attempts = AtomicInteger()
        SdkBackend.unreachable = { request -> request.url.encodedPath.startsWith("/app/v2/device/") && attempts.incrementAndGet() == 1 }
        try {
            signIn("driver-75")
            val dropped = System.currentTimeMillis()
            reportOf("driver-75")
            assertEquals(2, attempts.get())
            assertTrue("sent again before the backoff's 5 s", System.currentTimeMillis() - dropped >= 4_000)
        } finally {
            SdkBackend.unreachable = { false }
            withTimeout(30_000) { auth.logout() }
        }
    }
}
