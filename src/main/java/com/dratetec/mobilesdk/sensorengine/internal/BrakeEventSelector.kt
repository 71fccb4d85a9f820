/*
 * Narrows a FlowConfig to BrakeEvent, returning null for any other config type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

object BrakeEventSelector : (FlowConfig) -> BrakeEvent? {
    override fun invoke(flowConfig: FlowConfig): BrakeEvent? = flowConfig as? BrakeEvent
}
