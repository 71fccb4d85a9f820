package com.dratetec.mobilesdk.core.api

import android.content.Context
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Interceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.str

/**
 * The core's device-state report (`DeviceStateReporter`): each driver who signs in gets the device's
 * state reported under the device id of that driver's session, at sign-in, at a switch to another
 * driver and at signing in again after a sign-out; a report the network drops is sent again after
 * the backoff's first wait. The core starts in a sandbox of its own, so the sessions it makes stay
 * out of the other tests' server.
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
        val fields = listOf("device_type", "device_model", "os_version", "app_id", "install_id")
        val expected = listOf("ANDROID", Build.MODEL, Build.VERSION.RELEASE,
            ApplicationProvider.getApplicationContext<Context>().packageName, TrueMotionCore.appInfo.installId())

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

    @Test
    fun aReportTheNetworkDropsIsSentAgainAfterTheBackoff() = runBlocking {
        server
        val attempts = AtomicInteger()
        SdkBackend.interceptor = Interceptor { chain ->
            if (chain.request().url.encodedPath.startsWith("/app/v2/device/") && attempts.incrementAndGet() == 1) {
                throw IOException("connection dropped")
            }
            chain.proceed(chain.request())
        }
        try {
            signIn("driver-73")
            val dropped = System.currentTimeMillis()
            reportOf("driver-73")
            assertEquals(2, attempts.get())
            assertTrue("sent again before the backoff's 5 s", System.currentTimeMillis() - dropped >= 4_000)
        } finally {
            SdkBackend.interceptor = null
            withTimeout(30_000) { auth.logout() }
        }
    }
}
