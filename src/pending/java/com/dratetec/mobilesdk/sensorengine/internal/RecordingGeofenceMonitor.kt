package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.GeofencingRequest
import kotlinx.coroutines.flow.Flow
import unnamed.O

internal class RecordingGeofenceMonitor(
    private val delegate: GeofenceFlowSource,
    private val recorderSink: RecorderSink,
    private val converter: GeofenceEventMapper
) : GeofenceFlowSource {
    /**
     * Only state updates are passed to the recorder sink; error events are not recorded.
     */
    override fun watchGeofences(requests: GeofencingRequest): Flow<GeofenceEvent> {
        return delegate.watchGeofences(requests).O { event ->
            when (event) {
                is GeofenceEvent.StateUpdate -> {
                    recorderSink.record(converter.convert(event))
                }

                is GeofenceEvent.Error -> Unit
            }
        }
    }
}
