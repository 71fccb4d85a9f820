package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import unnamed.G
import unnamed.a
import unnamed.b
import unnamed.ue5
import unnamed.uz2

/**
 * Used where playback is unavailable. Setting a URI always throws, and run and stopPlayback do
 * nothing.
 */
internal class UnavailablePlaybackController :
  UriPlaybackController<Any>,
  SuspendRunnable {
  private val eventChannel: ue5<PlaybackStatus> = b(0, 1)

  override val playbackStream: uz2<Any>
    get() = G { }

  override suspend fun run() = Unit

  override fun setPlaybackUri(uri: Uri): Unit = throw IllegalStateException("Playback not available")

  override val statusStream: uz2<PlaybackStatus>
    get() = a(eventChannel)

  override fun stopPlayback() = Unit
}
