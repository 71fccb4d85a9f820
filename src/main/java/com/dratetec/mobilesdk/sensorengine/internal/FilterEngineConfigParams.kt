/*
 * Pairs a filter engine configuration with a flag that enables sensor collection.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.FilterEngineConfiguration

data class FilterEngineConfigParams(
    val filterEngineConfig: FilterEngineConfiguration,
    val enableSensorCollection: Boolean
)
