package unnamed

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper (view model work, broadcasts and fixes resume there) until [done] holds, for
 * up to [timeoutMs], running [eachTurn] first on each turn; returns whether [done] was seen to hold
 * (read once a turn: a condition that holds for a moment, such as a listener swapped for another,
 * is not read again after it held).
 */
fun idleMainLooperUntil(timeoutMs: Long = 10_000, eachTurn: () -> Unit = {}, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        if (System.currentTimeMillis() >= end) return false
        eachTurn()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return true
}
