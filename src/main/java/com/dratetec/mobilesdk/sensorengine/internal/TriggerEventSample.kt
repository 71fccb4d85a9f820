/*
 * Wraps a trigger event as a timestamped sample, copying its timestamp and reporting the event's
 * sensor type through accuracy.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.TriggerEvent

class TriggerEventSample(src: TriggerEvent) : TimestampedSample {
    override val timestamp: Long = src.timestamp

    // -2 marks an event without a sensor.
    private val sensorType = src.sensor?.type ?: -2

    override val accuracy: Int get() = sensorType
}
