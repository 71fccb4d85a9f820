/*
 * When invoked, forwards the captured EngineState to the controller delegate's updateState,
 * suspending until that call returns.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineState

class SinkWriteLambda(
    private val controller: DispatchingSensorController,
    private val input: EngineState,
) {
    suspend operator fun invoke() {

        controller.delegate.updateState(input)

    }
}
