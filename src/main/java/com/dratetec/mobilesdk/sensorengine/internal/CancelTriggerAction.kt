/*
 * Invoking this cancels the held trigger listener through the engine's sensor manager, passing
 * null as the second argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class CancelTriggerAction(
    private val engine: SensorFlowSource3,
    private val trigger: SensorTriggerListener,
) : () -> Unit {
    override fun invoke() {
        engine.sensorManager.cancelTriggerSensor(trigger, null)
    }
}
