package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector as vz2

/**
 * Lambda that emits PlaybackState.Paused once and then suspends until
 * cancelled, keeping the flow alive.
 */
internal class EmitOnceLambda : suspend vz2<Any?>.() -> Unit {
  override suspend fun invoke(collector: vz2<Any?>) {
    // Paused is emitted before the wait, so every collector receives it first.
    collector.emit(PlaybackState.Paused)
    awaitCancellation()
  }
}
