/*
 * Logs a driver into the SDK with an access token issued by the SdkBackend server. It then sends
 * one request through RevokedAccessInterceptor, placed in front of an interceptor that always
 * throws a 403 ServerError saying the driver's access was revoked. The test checks that this error
 * still reaches the caller and that the SDK's authentication state then reaches LoggedOut.
 */
package unnamed

import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.api.generic.error.ServerError
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A request that fails because the driver's access was revoked signs the driver out of the SDK,
 * and the caller still sees the failure.
 */
@RunWith(RobolectricTestRunner::class)
class RevokedAccessInterceptorTest {
    @Test
    fun revokedDriverAccessSignsTheDriverOutOfTheSdk() = runBlocking {
        val server = SdkBackend.server
        SdkBackend.ubi
        // The login and the wait for LoggedOut are each bounded at 30 seconds, so a hang fails the
        // test instead of blocking it.
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken(
                "club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false
            )
        }
        // OkHttp runs application interceptors in the order they are added, so
        // RevokedAccessInterceptor wraps the throwing one and sees its ServerError.
        val client = OkHttpClient.Builder()
            .addInterceptor(RevokedAccessInterceptor(LogoutUbiUseCase(UbiManager())))
            .addInterceptor { chain ->
                throw ServerError(chain.request().url.toString(), 403, "Forbidden", "Driver access has been revoked")
            }
            .build()

        // execute must throw a ServerError, and its code must be the 403 raised inside the chain.
        val error = assertThrows(ServerError::class.java) {
            client.newCall(Request.Builder().url(server.url + "mobile/v3/trip/trip-1001").build()).execute()
        }
        assertEquals(403, error.errorCode)
        // first suspends until a LoggedOut state is emitted, so a logout that completes after
        // execute has thrown is still awaited.
        val state = withTimeout(30_000) {
            TrueMotionCore.authenticationManager.state.first { it is AuthenticationState.LoggedOut }
        }
        assertEquals(AuthenticationState.LoggedOut, state)
    }
}
