package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController
import unnamed.b03
import unnamed.uz2

class SensorSourceProvider(
    sensorEngineSensorRecorder: UriRecordingController,
    sensorEngineSensorPlayback: UriPlaybackController,
    configuration: InternalEngineConfiguration
) : FlowSupplier {

    /**
     * Built once when the object is constructed. Each mode reads only its own controller's stream.
     */
    private val sensorFlow: uz2 = b03.t(when (configuration.playbackMode) {
        SensorConfiguration.NONE -> {
            b03.G(NoneModeSensorFlowBody(null))
        }

        SensorConfiguration.RECORD -> {
            RecordingSensorFlow(sensorEngineSensorRecorder.recordingStream)
        }

        SensorConfiguration.PLAYBACK -> {
            PlaybackSensorFlow(sensorEngineSensorPlayback.playbackStream)
        }
    })

    /**
     * Returns the same flow instance on every call, so callers all share one source.
     */
    override fun getFlow(): uz2 {
        return sensorFlow
    }
}
