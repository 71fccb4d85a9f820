/*
 * Exposes a list of DualIntProvider samples together with one Long timestamp.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SampleBatch {
    fun samples(): List<DualIntProvider>
    fun timestamp(): Long
}
