/*
 * Turns each OsAudioState given to emit into an AudioTuple and passes it to downstream. Route and
 * mode come from the state's flags and mode code; the timestamp is read through `this$0` at emit
 * time rather than taken from the state.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.media.AudioManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.AudioTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.AudioTuple.AudioMode
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.AudioTuple.AudioRoute
import kotlinx.coroutines.flow.FlowCollector

internal class AudioTupleFlowMapper(
  private val downstream: FlowCollector<Any?>,
  private val `this$0`: AudioStateTimeoutFactory,
) : FlowCollector<Any?> {

  override suspend fun emit(value: Any?) {
    // A null or non-OsAudioState value makes this cast throw.
    val audioState = value as OsAudioState
    // The first true flag wins, so headphonesConnected and bluetoothA2dpOn both true gives
    // HEADPHONES.
    val route = when {
      audioState.headphonesConnected -> AudioRoute.HEADPHONES
      audioState.speakerphoneOn -> AudioRoute.SPEAKERPHONE
      audioState.bluetoothA2dpOn -> AudioRoute.BLUETOOTHA_2DP
      audioState.bluetoothHeadsetConnected -> AudioRoute.BLUETOOTH_HEADSET
      else -> AudioRoute.DEFAULT
    }

    // Any mode code outside these five maps to UNKNOWN.
    val audioMode = when (audioState.audioMode) {
      AudioManager.MODE_NORMAL -> AudioMode.NORMAL
      AudioManager.MODE_RINGTONE -> AudioMode.RINGTONE
      AudioManager.MODE_IN_CALL -> AudioMode.IN_CALL
      AudioManager.MODE_IN_COMMUNICATION -> AudioMode.IN_COMMUNICATION
      AudioManager.MODE_CALL_SCREENING -> AudioMode.CALL_SCREENING
      else -> AudioMode.UNKNOWN
    }

    val epochMs = TimeUnitConverter.toMillis(`this$0`.filterEngineTimeProvider)
    val tuple = AudioTuple(
      audioRoute = route,
      outputVolume = audioState.outputVolume,
      musicPlaying = audioState.musicPlaying,
      audioMode = audioMode,
      timestamp = epochMs,
    )
    downstream.emit(tuple)
  }
}
