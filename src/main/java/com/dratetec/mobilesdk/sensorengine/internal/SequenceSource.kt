/*
 * A suspending fetch of a String sequence that may return null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SequenceSource {

    suspend fun fetchSequence(
        firstSequence: Boolean,
        backSeconds: Int
    ): String?
}
