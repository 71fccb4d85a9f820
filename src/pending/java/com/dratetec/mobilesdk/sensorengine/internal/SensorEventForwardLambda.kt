/*
 * Forwards each sample to the source's recorder sink after converting it with the source's
 * converter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class SensorEventForwardLambda(private val source: TriggerRecordingSource) :
    suspend (TimestampedSample) -> Unit {
    override suspend fun invoke(sample: TimestampedSample) {
        source.recorderSink.accept(source.converter.convert(sample))
    }
}
