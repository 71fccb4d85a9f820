/*
 * Routes recorded playback payloads into the matching replay sources and exposes those same
 * sources through ServiceLocator. Each payload type is pushed into one source's channel, in most
 * cases after that source's converter turns the recorded record back into its live form. Anything
 * reading through the getters therefore sees the replayed data. The screen-state and audio-state
 * sources are only exposed through getters and never receive payloads here.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.Payload
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import com.dratetec.mobilesdk.sensorengine.internal.ChannelFlowProvider as DisplayStateSource
import com.dratetec.mobilesdk.sensorengine.internal.PeriodicTicker as PollingTickerFactory
import com.dratetec.mobilesdk.sensorengine.internal.IdleTickerFactory as AudioStateProvider
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedActivityRecognitionResultData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDisplayStateData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedGeofencingEventData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedPhoneData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedSensorData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedTriggerEventData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedUnknownData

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
     * Every getter returns one of the constructor-injected sources unchanged, so the getter name
     * and the field it returns must be read together. For example, getPermissions returns the
     * activity recognition source, and getNetwork returns the sensor provider that sendPayload
     * feeds with RecordedSensorData.
     */
    override fun getPermissions(): SamplingFlowSource
        = playbackActivityRecognition
    override fun getNetwork(): SensorFlowFactory
        = playbackSensorProvider
    override fun getIdentity(): PollingDataSource<*>
        = playbackPhoneWrapper
    override fun getClock(): PollingTickerFactory
        = playbackAudioStateWrapper
    override fun getStorage(): SensorFlowProvider
        = playbackTriggerSensor
    override fun getSchedule(): GeofenceFlowSource
        = playbackGeofencingClient
    override fun getSensors(): FlowProvider
        = playbackDisplayWrapper
    override fun getTelemetry(): ConfigFlowSource
        = playbackLocationManager
    override fun getConfig(): PollingFlowFactory
        = playbackScreenStateWrapper

    /**
     * Suspends until the chosen channel accepts the emitted value, so a slow consumer on one
     * channel holds up the whole playback loop that calls this.
     */
    override suspend fun sendPayload(payload: Payload) {
        // Location records are emitted without conversion, geofencing events go to requestChannel
        // rather than channel, and RecordedUnknownData is dropped without error.
        when (payload) {
            is RecordedSensorData -> playbackSensorProvider.channel.emit(
                playbackSensorProvider.converter.toSensorEvent(payload)
            )

            is RecordedLocationData -> playbackLocationManager.channel.emit(payload)
            is RecordedActivityRecognitionResultData -> playbackActivityRecognition.channel.emit(
                playbackActivityRecognition.converter.toResult(payload)
            )

            is RecordedTriggerEventData -> playbackTriggerSensor.channel.emit(
                playbackTriggerSensor.converter.toTriggerEvent(payload)
            )
            is RecordedGeofencingEventData -> playbackGeofencingClient.requestChannel.emit(
                playbackGeofencingClient.converter.fromRecordedEvent(payload)
            )

            is RecordedPhoneData -> playbackPhoneWrapper.channel.emit(
                playbackPhoneWrapper.converter.toCallState(payload)
            )
            is RecordedDisplayStateData -> playbackDisplayWrapper.channel.emit(
                playbackDisplayWrapper.converter.fromRecorded(payload)
            )
            is RecordedUnknownData -> {/* ignore */
            }
        }
    }
}
