package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.flow as G
import kotlinx.coroutines.flow.asSharedFlow as a
import kotlinx.coroutines.flow.MutableSharedFlow as b
import kotlinx.coroutines.flow.MutableSharedFlow as ue5
import kotlinx.coroutines.flow.Flow as uz2

/**
 * Used where playback is unavailable. Setting a URI always throws, and run and stopPlayback do
 * nothing.
 */
internal class UnavailablePlaybackController :
  UriPlaybackController,
  SuspendRunnable {
  private val eventChannel: ue5<Throwable> = b(0, 1)

  // Source form of the lowered EmitOnceLambda: Paused once, then the flow stays open.
  override val playbackStream: uz2<PlaybackState>
    get() = G { emit(PlaybackState.Paused); awaitCancellation() }

  override suspend fun invoke() = Unit

  override fun setPlaybackUri(uri: Uri): Unit = throw IllegalStateException("Playback not available")

  override val playbackStatusStream: uz2<Throwable>
    get() = eventChannel.a()

  override fun stopPlayback() = Unit
}
