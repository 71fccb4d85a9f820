/*
 * Contract for building a ConfiguredState from the sensor engine's internal config.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams

internal interface SessionFactory2 {

    fun createSession(params: SensorParams): ConfiguredState

}
