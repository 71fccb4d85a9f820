package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Starts the engine owned by the enclosing controller.
 */
internal class EngineStartAction(private val controller: EngineController) {
    /**
     * Suspends until the controller's delegate finishes starting.
     */
    suspend operator fun invoke() {
        controller.delegate.start()
    }
}
