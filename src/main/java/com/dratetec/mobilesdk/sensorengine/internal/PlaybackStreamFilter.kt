/*
 * Wraps a collector and forwards only recorded samples whose stream is LOCATION or unset, dropping
 * samples from every other stream.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackStreamFilter(private val upstream: FlowCollector<Any?>) :
  FlowCollector<Any?> {
  public override suspend fun emit(value: Any?) {
    // Any value that is not RecordedLocationData throws ClassCastException here.
    val data: RecordedLocationData = value as RecordedLocationData
    if (data.stream == RecordedLocationStream.LOCATION || data.stream == null) {
      upstream.emit(value)
    }
  }
}
