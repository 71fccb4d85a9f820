/*
 * A suspending action that starts the delegate's engine when invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class EngineStartLambda(
    private val delegate: DispatchingDelegate
): suspend () -> Unit {
    override suspend fun invoke() {
        delegate.engine.start()
    }
}
