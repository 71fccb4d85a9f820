/*
 * Runs a suspending action after an optional initial delay and, given a positive period, keeps
 * repeating it until the calling coroutine is cancelled.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay

internal abstract class DelayedRepeater {
    internal companion object {
        suspend fun repeatWithDelay(initialDelayDuration: Long, periodDuration: Long, action: suspend () -> Unit) {
            if (initialDelayDuration > 0L) delay(initialDelayDuration)
            // Without a positive period the action runs only once.
            if (periodDuration <= 0L) {
                action()
                return
            }

            while (true) {
                action()
                // The pause comes after each run, so with period 1000 and an action taking 200 ms,
                // runs start about 1200 ms apart.
                delay(periodDuration)
            }
        }
    }
}
