/*
 * Emits 1 on the owner's state flow and waits delaySeconds. It then emits 0 from the finally
 * block, so the reset also runs if the wait throws or is cancelled.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit
import unnamed.CoroutineDispatchers
import unnamed.CoroutineLauncher
import unnamed.Delays

class DelayedStateEmitter(private val owner: LocationSensorSource, val delaySeconds: Double) {
    public suspend fun run() {
        owner.stateFlow.emit(1)

        try {
            // Fractions are truncated: 2.7 seconds becomes 2000 ms.
            Delays.delayFor(TimeUnit.SECONDS.toMillis(delaySeconds.toLong()))
        } finally {
            CoroutineLauncher.runWithContext(CoroutineDispatchers.instance) {
                owner.stateFlow.emit(0)
            }
        }
    }
}
