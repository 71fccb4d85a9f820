/*
 * Captures a collector and a fixed Int so emitValue can later emit that Int to it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

class EmitIntegerLambda(
    private val flow: FlowCollector<Int>,
    private val value: Int,
) {
    suspend fun emitValue() {
        flow.emit(value)
    }
}
