package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.uz2

/**
 * A fun interface, so a lambda that takes the Int sensor type can implement it.
 */
internal fun interface SensorFlowProvider {
    fun getSensorFlow(sensorType: Int): uz2<*>
}
