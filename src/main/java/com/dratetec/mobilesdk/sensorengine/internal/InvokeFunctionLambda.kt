package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

// Runs the wrapped suspend function; the collector itself is not used
internal class InvokeFunctionLambda(private val function: suspend () -> Unit) {
    /**
     * This call never emits to the collector; only function runs.
     */
    suspend operator fun invoke(collector: FlowCollector<*>) {
        function.invoke()
    }
}
