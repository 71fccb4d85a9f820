/*
 * Suspends the caller until its coroutine is cancelled, emitting nothing to the collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector

internal class DelayedSuspendAction {

    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // Never returns normally.
        awaitCancellation()
    }
}
