package com.dratetec.mobilesdk.sensorengine.internal.playback.model

/**
 * One recorded input of the engine (written from its callers: the recorder takes it, the playback
 * reader restores it by its [PayloadType], and playback shifts it onto the current clocks).
 */
interface Payload {
    /**
     * A copy with its wall-clock times moved by [timeDrift] milliseconds and its elapsed-realtime
     * times by [durationDrift] nanoseconds.
     */
    fun scale(timeDrift: Long, durationDrift: Long): Payload
}
