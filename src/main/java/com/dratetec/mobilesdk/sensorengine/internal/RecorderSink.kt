/*
 * Takes Payload items, one per accept call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.Payload

interface RecorderSink {
    fun accept(data: Payload)
}
