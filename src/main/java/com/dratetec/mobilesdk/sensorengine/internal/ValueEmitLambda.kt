/*
 * Suspend callback that emits one fixed Int into the captured collector each time it is invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ValueEmitLambda(
    private val collector: FlowCollector<Int>,
    private val value: Int,
) : suspend () -> Unit {

    override suspend fun invoke() {
        collector.emit(value)
    }

}
