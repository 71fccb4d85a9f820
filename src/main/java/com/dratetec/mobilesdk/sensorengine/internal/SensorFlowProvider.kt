/*
 * Functional interface that maps an integer sensor type to an untyped Flow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

fun interface SensorFlowProvider {
    fun getSensorFlow(sensorType: Int): Flow<*>
}
