/*
 * When invoked with a location sample, converts it through the owner's converter tagged
 * RecordedLocationStream.B and hands the result to the owner's recorder sink.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream

internal class RecordedLocationForwarder(private val owner: ConvertingSensorSource) : suspend (LocationSample) -> Unit {
    override suspend operator fun invoke(value: LocationSample): Unit = owner.recorderSink.consumePayload(owner.converter(value, RecordedLocationStream.B))
}
