/*
 * Implements URI playback for when playback cannot run: the state stream reports Paused once and
 * then stays open, setting a URI always throws, and invoke and stopPlayback do nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow

internal class UnavailablePlaybackController :
  UriPlaybackController,
  SuspendRunnable {
  /**
   * No replay and one extra buffer slot, so new subscribers see no earlier errors.
   */
  private val eventChannel: MutableSharedFlow<Throwable> = MutableSharedFlow(0, 1)

  // Source form of the lowered EmitOnceLambda: Paused once, then the flow stays open.
  override val playbackStream: Flow<PlaybackState>
    get() = flow { emit(PlaybackState.Paused); awaitCancellation() }

  override suspend fun invoke() = Unit

  override fun setPlaybackUri(uri: Uri): Unit = throw IllegalStateException("Playback not available")

  override val playbackStatusStream: Flow<Throwable>
    get() = eventChannel.asSharedFlow()

  override fun stopPlayback() = Unit
}
