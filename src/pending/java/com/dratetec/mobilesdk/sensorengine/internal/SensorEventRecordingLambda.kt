/*
 * Wraps a SensorEvent handler. Each event is first converted and passed to the owner's
 * recorderSink, then handed to next, whose result is returned.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent

class SensorEventRecordingLambda(
    private val owner: RecordingSensorProvider,
    private val next: (SensorEvent) -> CoreSensorInfo?
) : (SensorEvent) -> CoreSensorInfo? {
    override fun invoke(it: SensorEvent): CoreSensorInfo? {
        owner.recorderSink.accept(owner.converter.toRecordedData(it))
        return next(it)
    }
}
