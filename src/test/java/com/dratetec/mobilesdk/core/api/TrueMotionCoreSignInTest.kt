package com.dratetec.mobilesdk.core.api

import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.str

/** The SDK's start: TrueMotionCore.initialize against the stand-in backend, then a driver signs in with the app's token. */
@RunWith(RobolectricTestRunner::class)
class TrueMotionCoreSignInTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.fromSeed().start()
        // What the app's startup initializer does on a device: the SDK schedules its workers with WorkManager.
        WorkManager.initialize(ApplicationProvider.getApplicationContext(), Configuration.Builder().build())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun driverSignsInWithTheAppsTokenAndTheSdkHoldsTheSession() = runBlocking {
        val appToken = server.tokens.issueAccess(server.user("jdoe")!!)
        TrueMotionCore.initialize(
            TrueMotionCoreConfiguration(
                context = ApplicationProvider.getApplicationContext(),
                applicationId = "com.vallenix.shell.production",
                applicationVersion = "1.0",
                baseUrl = server.url,
            )
        )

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
}
