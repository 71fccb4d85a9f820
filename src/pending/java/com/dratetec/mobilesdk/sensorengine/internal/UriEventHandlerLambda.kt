/*
 * Starts playback for the event's uri through PlaybackManager2.runPlayback when the event is an
 * OnPlaybackEvent. A null event and any other PlaybackState are ignored.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState

internal class UriEventHandlerLambda(
  private val owner: PlaybackManager2
) {
  public suspend operator fun invoke(event: PlaybackState?) {
    if (event is PlaybackState.OnPlaybackEvent) {
      PlaybackManager2.runPlayback(owner,
          event.uri)
    }
  }
}
