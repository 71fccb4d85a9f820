/*
 * Uploads stored heartbeats while holding the uploader's mutex, so runs that share that uploader
 * do not overlap. When none are stored, it only logs a debug message.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

class HeartbeatUploadLambda(
    internal val uploader: HeartbeatUploader2
) {
    suspend fun run(scope: CoroutineScope) {
        val mutex = uploader.mutex
        // Locked with no owner. The finally block unlocks it even when loading or uploading
        // throws.
        mutex.lock(null)
        try {
            val loadedHeartbeats = uploader.heartbeatRepository.loadHeartbeats()
            // The loaded value is cast to List inside try, so a non-list result throws but still
            // releases the lock.
            if ((loadedHeartbeats as List<*>).isEmpty()) {
                SensorLogger.instance.debug(
                    scope::class.java.simpleName,
                    message = "No heartbeats to upload.",
                    emptyMap(),
                    throwable = null
                )
            } else {
                uploader.uploadHeartbeats(loadedHeartbeats)
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
