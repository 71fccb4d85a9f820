/*
 * Keeps the resume state for a suspended emit call. invokeSuspend stores the result, marks the
 * state, and calls emit on the owning collector again with null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class EmitContinuation25(
    private val owner: WakeupTriggerCollector
) {
    private var result: Any? = null
    private var state: Int = 0

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Flags the pending call as resumed.
        state = state or Int.MIN_VALUE
        return owner.emit(null)
    }
}
