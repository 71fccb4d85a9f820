/*
 * Contract exposing an availability flag and a float score from implementers.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SensorAvailability {
    fun isAvailable(): Boolean

    fun getScore(): Float
}
