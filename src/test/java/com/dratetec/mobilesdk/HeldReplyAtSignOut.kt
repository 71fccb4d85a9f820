package com.dratetec.mobilesdk

import com.dratetec.mobilesdk.core.api.TrueMotionCore
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import okhttp3.Request
import stubs.server.str

/**
 * A read under way when driver 77 signs out and driver 88 signs in, with driver 77's reply held
 * (the server has answered) through [SdkBackend.onReply]: after [before], the reply to the first
 * request [held] names is held; [read] is started and, once the reply is held, [switchDrivers]
 * runs (77 signs out, 88 signs in, unless a test says) and then [whileHeld]; the reply is let
 * in and, once [read] has ended (and, with [awaitHeldForNext], once 88's own request
 * [heldForNext] names has been answered and held, as it is until the end), [check] runs. At the
 * end no reply is held, the app is signed out and 88's session is gone from the server, as is
 * what [cleanUp] removes.
 */
internal suspend fun CoroutineScope.signOutWhileAReplyIsHeld(
    held: (Request) -> Boolean,
    read: suspend () -> Unit,
    check: suspend () -> Unit,
    whileHeld: suspend () -> Unit = {},
    heldForNext: (Request) -> Boolean = { false },
    awaitHeldForNext: Boolean = false,
    before: suspend () -> Unit = {},
    switchDrivers: suspend () -> Unit = { signOutAndSignIn88() },
    cleanUp: () -> Unit = {},
) {
    val server = SdkBackend.server
    val heldA = CountDownLatch(1)
    val heldB = CountDownLatch(1)
    val releaseA = CountDownLatch(1)
    val releaseB = CountDownLatch(1)
    try {
        before()
        SdkBackend.onReply = { request ->
            if (held(request) && heldA.count > 0) { heldA.countDown(); releaseA.await() }
            if (heldForNext(request) && heldB.count > 0) { heldB.countDown(); releaseB.await() }
        }
        val reading = async(Dispatchers.IO) { runCatching { read() } }
        withTimeout(30_000) { while (heldA.count > 0) delay(20) }
        switchDrivers()
        whileHeld()
        releaseA.countDown()
        withTimeout(30_000) { reading.await(); while (awaitHeldForNext && heldB.count > 0) delay(20) }
        check()
    } finally {
        releaseA.countDown()
        releaseB.countDown()
        SdkBackend.onReply = null
        withTimeout(30_000) { TrueMotionCore.authenticationManager.logout() }
        cleanUp()
        server.array("sdkSessions").removeAll { it.asJsonObject.str("driverId") == "driver-88" }
    }
}

/** Driver 77 signs out and driver 88 (rroe's token) signs in. */
internal suspend fun signOutAndSignIn88(): Unit = withTimeout(30_000) {
    TrueMotionCore.authenticationManager.logout()
    signIn88()
}

/** Driver 77 signs in with jdoe's token. */
internal suspend fun signIn77(): Unit = withTimeout(30_000) {
    val server = SdkBackend.server
    TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false)
}

/** Driver 88 signs in with rroe's token. */
internal suspend fun signIn88(): Unit = withTimeout(30_000) {
    val server = SdkBackend.server
    TrueMotionCore.authenticationManager.loginWithToken("club-005", "driver-88", server.tokens.issueAccess(server.user("rroe")!!), false, false)
}
