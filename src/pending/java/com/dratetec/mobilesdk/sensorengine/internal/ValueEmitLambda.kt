package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

internal class ValueEmitLambda(
    private val collector: vz2<Int>,
    private val value: Int,
) : suspend () -> Unit {

    /**
     * Emits the same captured value each time it is invoked.
     */
    override suspend fun invoke() {
        collector.emit(value)
    }

}
