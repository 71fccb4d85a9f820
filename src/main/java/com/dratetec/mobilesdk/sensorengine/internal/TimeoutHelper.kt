/*
 * Runs a SampleCollectionLoop under a time limit. On timeout it logs and returns normally, while
 * any other exception still propagates.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.TimeoutCancellationException

internal abstract class TimeoutHelper {
    companion object {
        suspend fun withTimeout(timeout: Long, block: SampleCollectionLoop) {
            try {
                kotlinx.coroutines.withTimeout(timeout) { block.execute() }
            } catch (e: TimeoutCancellationException) {
                // A timeout is logged instead of being rethrown.
                SensorLogger.instance.wtf("LimitTime", "limitTime timeout")
            }
        }
    }
}
