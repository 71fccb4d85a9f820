package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The playback trigger sensor (written from its caller `PlaybackDataRouter`, which emits replayed
 * trigger events into [channel] and hands this out as the sensor flow source): every sensor type
 * reads the same replayed events, which its [converter] turns back into trigger events.
 */
class CoroutineLauncher(val converter: RecordedTriggerMapper) : SensorFlowProvider {
    val channel = MutableSharedFlow<Any>(0, 1, BufferOverflow.SUSPEND)

    override fun getSensorFlow(sensorType: Int): Flow<*> = channel
}
