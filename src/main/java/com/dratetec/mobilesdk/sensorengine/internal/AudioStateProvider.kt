package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The playback audio state (written from its caller [PlaybackDataRouter], which hands it out as
 * the locator's audio-state source and feeds it nothing): a recording holds no audio state, so
 * its ticker ends without a reading.
 */
class AudioStateProvider : PeriodicTicker {
    override fun createTicker(periodMs: Long): Flow<Any?> = flow { }
}
