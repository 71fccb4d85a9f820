/*
 * When run is awaited, emits a null value through the owner's collector wrapper.
 */
package com.dratetec.mobilesdk.sensorengine.internal

private class EmitContinuation18(
    private val owner: FlowCollectorWrapper,
) {
    suspend fun run() {
        owner.emit(null)
    }
}
