/*
 * Retry predicate: for a failure of type wm it calls pauseFor with the delay computed from the
 * attempt number and returns true. Any other failure returns false.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.EmissionCollector
import unnamed.pauseFor

class RetryDelayLambda(private val delayProvider: (Long) -> Long) {

    suspend operator fun invoke(collector: EmissionCollector<*>, failure: Throwable, attempt: Long): Boolean {
        return if (failure is wm) {
            val delayDuration = delayProvider(attempt)
            pauseFor(delayDuration)
            true
        } else {
            false
        }
    }
}
