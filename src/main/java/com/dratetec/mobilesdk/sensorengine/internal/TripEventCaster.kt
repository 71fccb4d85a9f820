/*
 * Returns the given FlowConfig when it is a QuaternionRotationConfiguration, and null otherwise.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal object TripEventCaster : (FlowConfig) -> QuaternionRotationConfiguration? {
    override fun invoke(calculator: FlowConfig): QuaternionRotationConfiguration? =
        calculator as? QuaternionRotationConfiguration
}
