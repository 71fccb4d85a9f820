/*
 * Contract for a source that reports its current count as an Int.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface CountProvider {
    fun count(): Int
}
