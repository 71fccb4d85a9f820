/*
 * Releases the session's mutex; the caller must hold that lock, because unlocking an unlocked
 * Mutex throws.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope as ki1
import kotlinx.coroutines.sync.Mutex as lf5

internal class CancelJobAction(val session: SensorDataUploader) {

    suspend operator fun invoke(scope: ki1) {
        // Default-argument call on the session's lock.
        session.mutex.unlock()
    }
}
