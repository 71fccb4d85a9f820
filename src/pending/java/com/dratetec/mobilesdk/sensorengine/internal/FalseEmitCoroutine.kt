package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

class FalseEmitCoroutine {

    /**
     * Emits exactly one false value to the collector, then returns.
     */
    suspend fun run(collector: vz2<Boolean>) {
        collector.emit(false)
    }
}
