/*
 * When invoked, emits a null StateTransition through the owning PlantingFilter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

private class EmitContinuation16(
    private val owner: PlantingFilter
) {
    suspend fun invokeSuspend() {
        owner.emit(null as StateTransition?)
    }
}
