package com.dratetec.mobilesdk.core.api

import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.str

/** The SDK's start: TrueMotionCore.initialize against the stand-in backend, then a driver signs in with the app's token. */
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
}
