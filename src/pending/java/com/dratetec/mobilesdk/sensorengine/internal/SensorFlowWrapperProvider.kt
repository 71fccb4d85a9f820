package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Provides the sensor flow wrapper.
 */
internal interface SensorFlowWrapperProvider {
    val sensorFlowWrapper: StateStore
}
