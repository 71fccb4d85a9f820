package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

// Runs the wrapped suspend function; the collector itself is not used
internal class InvokeFunctionLambda(private val function: suspend () -> Unit) {
    /**
     * This call never emits to the collector; only function runs.
     */
    suspend operator fun invoke(collector: vz2<*>) {
        function.invoke()
    }
}
