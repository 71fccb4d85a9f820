package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.Payload
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedActivityRecognitionResultData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDisplayStateData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedGeofencingEventData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedPhoneData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedSensorData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedTriggerEventData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedUnknownData

/**
 * Feeds recorded playback payloads into the matching playback sources, and hands those same
 * sources out as the service locator members.
 */
class PlaybackDataRouter(
    private val playbackSensorProvider: ChannelDataSource,
    private val playbackLocationManager: ChannelFlowFactory,
    private val playbackActivityRecognition: SensorFlowSource,
    private val playbackTriggerSensor: CoroutineLauncher,
    private val playbackGeofencingClient: GeofenceRequestSource,
    private val playbackPhoneWrapper: ConvertingChannel,
    private val playbackDisplayWrapper: DisplayStateSource,
    private val playbackScreenStateWrapper: StateFlowSource,
    private val playbackAudioStateWrapper: AudioStateProvider,
) : ServiceLocator, PayloadSender {
    /**
     * Each locator member returns one of the playback sources passed in, so consumers of these
     * members receive the replayed data.
     */
    override val permissions: RecorderConfig
        get() = playbackActivityRecognition
    override val network: SensorFlowFactory
        get() = playbackSensorProvider
    override val identity: PollingDataSource
        get() = playbackPhoneWrapper
    override val clock: PollingTickerFactory
        get() = playbackAudioStateWrapper
    override val storage: SensorFlowProvider
        get() = playbackTriggerSensor
    override val schedule: GeofenceFlowSource
        get() = playbackGeofencingClient
    override val sensors: FlowProvider
        get() = playbackDisplayWrapper
    override val telemetry: ConfigFlowSource
        get() = playbackLocationManager
    override val config: PollingFlowFactory
        get() = playbackScreenStateWrapper

    /**
     * Most payloads pass through their source's converter before being emitted. Nothing here feeds
     * the screen-state or audio-state sources; they are reached only through the locator.
     */
    override suspend fun sendPayload(payload: Payload) {
        when (payload) {
            is RecordedSensorData -> playbackSensorProvider.channel.emit(
                playbackSensorProvider.converter.convert(payload)
            )

            is RecordedLocationData -> playbackLocationManager.channel.emit(payload)
            is RecordedActivityRecognitionResultData -> playbackActivityRecognition.channel.emit(
                playbackActivityRecognition.converter.convert(payload)
            )

            is RecordedTriggerEventData -> playbackTriggerSensor.channel.emit(
                playbackTriggerSensor.converter.convert(payload)
            )
            is RecordedGeofencingEventData -> playbackGeofencingClient.channel.emit(
                playbackGeofencingClient.converter.convert(payload)
            )

            is RecordedPhoneData -> playbackPhoneWrapper.channel.emit(
                playbackPhoneWrapper.converter.convert(payload)
            )
            is RecordedDisplayStateData -> playbackDisplayWrapper.channel.emit(
                playbackDisplayWrapper.converter.convert(payload)
            )
            is RecordedUnknownData -> {/* ignore */
            }
        }
    }
}
