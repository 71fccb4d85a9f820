/*
 * Builds a ConfiguredState from the internal sensor engine configuration it is given.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.SensorEngineInternalConfig as SensorParams

interface WorkTaskFactory {
    fun create(sensorParams: SensorParams): ConfiguredState
}
