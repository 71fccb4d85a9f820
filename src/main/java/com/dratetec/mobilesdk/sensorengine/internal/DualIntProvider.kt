/*
 * Exposes two integers: a confidence and a type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface DualIntProvider {
    fun getConfidence(): Int
    fun getType(): Int
}
