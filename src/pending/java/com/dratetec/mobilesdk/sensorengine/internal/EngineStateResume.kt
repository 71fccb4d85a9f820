/*
 * Wraps one suspending call that returns the engine controller's engine state, untyped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class EngineStateResume(
    val engine: EngineController
) {
    suspend fun resume(): Any? = engine.getEngineState()
}
