/*
 * Emits the owner's audio state at once and again after every interval. It loops until the
 * collecting coroutine is cancelled.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<OsAudioState>.periodicEmit(owner: AudioStateSource, intervalMillis: Long) {
    while (true) {
        emit(AudioStateSource.readState(owner))
        delay(intervalMillis)
    }
}
