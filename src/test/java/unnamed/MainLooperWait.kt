package unnamed

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper (view model work, broadcasts and fixes resume there) until [done] holds, for
 * up to [timeoutMs], running [eachTurn] first on each turn; returns whether [done] holds at the end.
 */
fun idleMainLooperUntil(timeoutMs: Long = 10_000, eachTurn: () -> Unit = {}, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < end) {
        eachTurn()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return done()
}
