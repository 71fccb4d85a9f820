/*
 * Dagger factory that chooses which UriRecordingController to provide, reading the engine
 * configuration again on each get call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class RecordingEngineFactory(
    private val engineConfigurationProvider: Provider<InternalEngineConfiguration>,
    private val noSensorRecorderProvider: Provider<UriRecordingController>,
    private val sensorRecorderProvider: Provider<UriRecordingController>
) : Factory<UriRecordingController> {

    override fun get(): UriRecordingController {
        val engineConfiguration = engineConfigurationProvider.get()
        // Only the RECORD playback mode selects sensorRecorderProvider. Every other mode gets the
        // no-sensor recorder.
        val usePlaybackRecorder = engineConfiguration.playbackMode == SensorConfiguration.RECORD
        val engine = if (usePlaybackRecorder) {
            sensorRecorderProvider.get()
        } else {
            noSensorRecorderProvider.get()
        }
        // Dagger's check throws if the chosen provider returned null.
        return Preconditions.checkNotNullFromProvides(engine)
    }
}
