/*
 * Wraps another geofence source. Every event passes through unchanged, and events whose isActive
 * is false are also converted and handed to the recorder sink.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.GeofencingRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import com.dratetec.mobilesdk.sensorengine.internal.SensorSettings as GeofencingEventWrapper

class RecordingGeofenceMonitor(
    private val delegate: GeofenceFlowSource,
    private val recorderSink: RecorderSink,
    private val converter: GeofenceEventMapper
) : GeofenceFlowSource {
    override fun watchGeofences(requests: GeofencingRequest): Flow<Any> {
        // onEach records as a side effect of collection, so nothing is recorded until someone
        // collects the returned flow.
        return delegate.watchGeofences(requests).onEach { event ->
            // An event's isActive is its hasError (GeofencingEventData).
            when {
                !(event as GeofencingEventWrapper).isActive -> {
                    recorderSink.accept(converter.toRecordedEvent(event))
                }

                else -> Unit
            }
        }
    }
}
