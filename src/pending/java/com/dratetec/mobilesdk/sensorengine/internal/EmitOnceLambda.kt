package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState
import unnamed.ax1
import unnamed.vz2

/**
 * Lambda that emits PlaybackState.Paused once and then suspends until
 * cancelled, keeping the flow alive.
 */
internal class EmitOnceLambda : suspend vz2<Any?>.() -> Unit {
  override suspend fun invoke(collector: vz2<Any?>) {
    // Paused is emitted before the wait, so every collector receives it first.
    collector.emit(PlaybackState.Paused)
    ax1.a()
  }
}
