/*
 * Callback contract passed to SensorEngineCore.setEngineListener; it receives string payloads and
 * integer-coded sensor events, and exposes whether it is active.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

public interface ImpactListener {
    fun onRawImpactData(rawImpactData: String)
    fun onImpactData(impactData: String)
    fun onSensorEvent(eventType: Int, value: Int)
    val isActive: Boolean
    companion object {
        /**
         * Codes for the eventType argument of onSensorEvent; the values are 4, 5 and 7, so they
         * are not consecutive.
         */
        const val FIRST_EVENT_TYPE = 4
        const val SECOND_EVENT_TYPE = 5
        const val THIRD_EVENT_TYPE = 7
    }
}
