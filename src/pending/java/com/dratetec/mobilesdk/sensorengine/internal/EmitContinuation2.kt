/*
 * Stores the resumed result, sets the label's sign bit, then emits null through the emitter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class EmitContinuation2(private val emitter: ValueEmitter) {
    var result: Any? = null
    var label = 0

    suspend fun invokeSuspend(result: Any?) {
        this.result = result
        label = label or Int.MIN_VALUE
        emitter.emit(null)
    }
}
