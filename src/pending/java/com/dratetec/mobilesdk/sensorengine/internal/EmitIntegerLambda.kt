package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

class EmitIntegerLambda(
    private val flow: vz2<Int>,
    private val value: Int,
) {
    /**
     * Emits the value fixed at construction and suspends for as long as the collector does.
     */
    suspend fun emitValue() {
        flow.emit(value)
    }
}
