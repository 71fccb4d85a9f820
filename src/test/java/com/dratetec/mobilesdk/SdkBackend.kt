package com.dratetec.mobilesdk

import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbi
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbiConfiguration
import java.net.ConnectException
import java.net.InetAddress
import java.net.URI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import stubs.server.ServerSetting
import stubs.server.StubServer

/**
 * The SDK's start for the SDK tests: one stand-in backend and one TrueMotionCore for the test JVM,
 * since the SDK starts once per process (a second initialize throws) and Robolectric keeps the
 * SDK's state between test classes. The SDK sends its session only to hosts under its trusted
 * domains, so its base URL names one and the client handed to the SDK resolves it to the server.
 */
object SdkBackend {
    /** The SDK's requests that find the server out of reach (as with no network), none unless a test says. */
    @Volatile var unreachable: (Request) -> Boolean = { false }

    val server: StubServer by lazy {
        val server = StubServer.fromSeed().start()
        // WorkManager as the app's start gives it on a device: the SDK schedules its workers with it.
        if (!WorkManager.isInitialized()) WorkManager.initialize(ApplicationProvider.getApplicationContext(), Configuration.Builder().build())
        val local = URI(server.url)
        val client = OkHttpClient.Builder().dns(object : Dns {
            override fun lookup(hostname: String) = listOf(InetAddress.getByName(local.host))
        }).addInterceptor { chain ->
            if (unreachable(chain.request())) throw ConnectException("unreachable")
            answered?.invoke(chain.request()) ?: chain.proceed(chain.request()).also { onReply?.invoke(chain.request()) }
        }.build()
        TrueMotionCore.initialize(
            TrueMotionCoreConfiguration(
                context = ApplicationProvider.getApplicationContext(),
                applicationId = "com.vallenix.shell.production",
                applicationVersion = "1.0",
                baseUrl = "http://stand-in.sdk-backend.example:${local.port}/",
                baseHttpClient = client,
            )
        )
        Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
        server
    }

    /** The reply a test gives in the server's place to the requests it answers (none unless a test says). */
    @Volatile
    var answered: ((Request) -> okhttp3.Response?)? = null

    /** Called with each request the SDK sends once its reply has come (a test may hold the reply there). */
    @Volatile
    var onReply: ((Request) -> Unit)? = null

    /** Common started after the core, as its initialize needs (once, like the core). */
    val common: TrueMotionCommon by lazy {
        server
        TrueMotionCommon.initialize(TrueMotionCore)
        TrueMotionCommon
    }

    /** Ubi started after the core and common (once, like the core). */
    val ubi: TrueMotionUbi by lazy {
        common
        TrueMotionUbi.initialize(TrueMotionCore, TrueMotionUbiConfiguration(tripDataRangeInDays = 3650))
        TrueMotionUbi
    }

    /** The app's driving-score screens' setting: ubi started, the app's services on the same server, driver 77 signed in with jdoe's token. */
    fun signInForUbiScreens(): StubServer {
        ubi
        System.setProperty(ServerSetting.PROPERTY, server.url)
        runBlocking { signInUnlessSignedIn() }
        return server
    }

    /**
     * Signs [driverId] in with [user]'s token unless that driver is signed in, as the app does, and
     * waits until the SDK's state names them. Signing the signed-in driver in again has the server
     * renew the session's tokens: a request of the earlier sign-in's still under way (common's first
     * reads) is then refused, so is its session refresh, and the SDK signs the new session out.
     */
    suspend fun signInUnlessSignedIn(companyId: String = "club-004", driverId: String = "driver-77", user: String = "jdoe") = withTimeout(30_000) {
        val auth = TrueMotionCore.authenticationManager
        if ((auth.state.first() as? AuthenticationState.LoggedIn)?.driverId != driverId) {
            auth.loginWithToken(companyId, driverId, server.tokens.issueAccess(server.user(user)!!), false, false)
        }
        auth.state.first { (it as? AuthenticationState.LoggedIn)?.driverId == driverId }
    }
}
