/*
 * Suspending block that emits a single false value to the given collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class FalseEmitCoroutine {

    suspend fun run(collector: FlowCollector<Boolean>) {
        collector.emit(false)
    }
}
