/*
 * A no-argument callback that, when invoked, unregisters the event forwarder from the factory's
 * SensorManager.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class UnregisterListenerAction(
    private val sensorFlowFactory: SensorFlowFactory4,
    private val eventForwarder: SensorEventForwarder,
) : () -> Unit {

    override fun invoke() {
        sensorFlowFactory.sensorManager.unregisterListener(eventForwarder)
    }
}
