package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Provides the sensor flow wrapper.
 */
interface SensorFlowWrapperProvider {
    val sensorFlowWrapper: StateStore
}
