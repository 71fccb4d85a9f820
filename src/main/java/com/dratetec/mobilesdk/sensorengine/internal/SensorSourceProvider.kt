package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.UploadState
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.Flow

class SensorSourceProvider(
    sensorEngineSensorRecorder: UriRecordingController,
    sensorEngineSensorPlayback: UriPlaybackController,
    configuration: InternalEngineConfiguration
) : FlowSupplier {

    /**
     * Built once when the object is constructed. Each mode reads only its own controller's stream.
     */
    private val sensorFlow: Flow<Boolean> = (when (configuration.playbackMode) {
        SensorConfiguration.NONE -> {
            // Source form of NoneModeSensorFlowBody: with neither recording nor playback, the
            // engine is never held in standby.
            flowOf(false)
        }

        SensorConfiguration.RECORD -> {
            // The engine stands by while no recording runs.
            sensorEngineSensorRecorder.recordingStatusStream.map { it !is UploadState.Uploading }
        }

        SensorConfiguration.PLAYBACK -> {
            // The engine stands by while no playback runs.
            sensorEngineSensorPlayback.playbackStream.map { it !is PlaybackState.Playing }
        }
    }).distinctUntilChanged()

    /**
     * Returns the same flow instance on every call, so callers all share one source.
     */
    override fun getFlow(): Flow<*> {
        return sensorFlow
    }
}
