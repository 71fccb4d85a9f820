/*
 * Emits one null value through the held emitter when invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class LocationMappingEmitContinuation(val emitter: LocationMappingCollector) {

    suspend operator fun invokeSuspend() {
        emitter.emit(null)
    }
}
