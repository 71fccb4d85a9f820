/*
 * Emits the key paired with the shared counter's current value, then increments it, so a counter
 * starting at zero yields indexes 0, 1, 2 across calls.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class IndexedPairEmitter(
    private val downstream: FlowCollector<Any?>,
    private val key: StartStopTupleData,
    private val counter: Ref.IntRef
) {
    suspend operator fun invoke() {
        downstream.emit(Pair(key, counter.element))
        counter.element++
    }
}
