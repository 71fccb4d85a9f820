package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationStream

class ChannelFlowFactory(
    val converter: RecordedLocationConverter
) : ConfigFlowSource {
    /**
     * With no replay, a collector sees only values emitted after it subscribes. One extra slot
     * lets an emit finish before a slow collector takes it. After that, emitters suspend.
     */
    val channel = MutableSharedFlow<Any?>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    // Source forms of the lowered flows kept aside (MappedFlowCollector with PlaybackStreamFilter
    // and ConvertingFlow; FlowCollectorAdapter with RecordedLocationStreamFilter and ObservingFlow)
    // and of the missing BroadcastFlow: the replayed fixes of a stream as the converter's
    // locations. updateConfig and the unkeyed flow (as the device source's: the fixes updateConfig
    // delivers) read stream LOCATION or untagged fixes, observeConfig stream C.
    private val locations: Flow<Any?> = channel.filter { (it as RecordedLocationData).stream.let { s -> s == RecordedLocationStream.LOCATION || s == null } }
        .map { converter.toLocation(it as RecordedLocationData) }

    override fun getConfigFlow(): Flow<Any?>
        = locations

    override fun updateConfig(config: SensorSnapshot): Flow<Any?> {
        return locations
    }

    override fun observeConfig(config: SensorSnapshot): Flow<Any?> {
        return channel.filter { (it as RecordedLocationData).stream == RecordedLocationStream.C }.map { converter.toLocation(it as RecordedLocationData) }
    }
}
