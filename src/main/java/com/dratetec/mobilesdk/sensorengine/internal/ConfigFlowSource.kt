/*
 * Contract for configuration flows, built from a SensorSnapshot or from current state.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

interface ConfigFlowSource {
    fun updateConfig(config: SensorSnapshot): Flow<Any?>
    fun observeConfig(config: SensorSnapshot): Flow<Any?>
    fun getConfigFlow(): Flow<Any?>
}
