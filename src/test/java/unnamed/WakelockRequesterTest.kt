/*
 * Checks WakelockRequester2 on the coroutine test clock. A launched acquireWhenHeld coroutine
 * takes the wake lock once any handle is acquired. Virtual time is then stepped to see the lock
 * held, swapped for a new lock, and let go after the last release.
 */
package unnamed

import android.content.Context
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPowerManager

/**
 * The drive detector's wake lock is held while a handle is acquired, renewed before the OS
 * timeout, and let go 5 s after the last handle is released (a new hold in between keeps it).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class WakelockRequesterTest {

    private val powerManager = ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(Context.POWER_SERVICE) as PowerManager

    @Test
    fun theLockIsHeldWhileAHandleIsAcquired() = runTest {
        val requester = WakelockRequester2(powerManager)
        // Launched in the test scope so virtual time drives it; the job is cancelled at the end so
        // runTest is not left waiting on it.
        val job = launch { requester.acquireWhenHeld() }
        val first = requester.createHandle()
        val second = requester.createHandle()
        first.acquire()
        // Lets the launched coroutine react to the acquire before the shadow's latest wake lock is
        // read.
        runCurrent()
        val lock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(lock.isHeld)

        second.acquire()
        // Acquiring the second handle before releasing the first keeps one handle held throughout,
        // so the lock must survive the 10 s step.
        first.release()
        advanceTimeBy(10.seconds)
        assertTrue(lock.isHeld)

        advanceTimeBy(50.minutes)
        // By now the lock has been renewed: a different, held lock, with the old one released.
        val renewed = ShadowPowerManager.getLatestWakeLock()
        assertTrue(renewed !== lock && renewed.isHeld && !lock.isHeld)

        second.release()
        advanceTimeBy(4.seconds)
        assertTrue(renewed.isHeld)
        advanceTimeBy(2.seconds)
        // Held 4 s after the release but gone by 6 s, so the release delay lies between the two.
        assertFalse(renewed.isHeld)
        job.cancel()
    }
}
