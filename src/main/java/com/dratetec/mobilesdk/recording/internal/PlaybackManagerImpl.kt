/*
 * Adapts a UriPlaybackController to PlaybackManager. Start and stop commands forward to the
 * controller, and errors pass through from its playbackStatusStream. Status comes from mapping
 * each PlaybackState to a PlaybackStatus through a hand-written Flow and collector pair, after
 * which distinctUntilChanged drops repeats.
 */
package com.dratetec.mobilesdk.recording.internal

import android.net.Uri
import com.dratetec.mobilesdk.recording.api.playback.PlaybackManager
import com.dratetec.mobilesdk.recording.api.playback.model.PlaybackStatus
import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class PlaybackManagerImpl @Inject constructor(
    sensorEngineSensorPlayback: UriPlaybackController
) : PlaybackManager {
    private val sensorPlayback = sensorEngineSensorPlayback
    /**
     * Built once at construction, and each collector of it collects playbackStream itself. Two
     * Paused states in a row emit Unavailable only once.
     */
    override val playbackStatus: Flow<PlaybackStatus> = (PlaybackStatusFlow(sensorPlayback.playbackStream)).distinctUntilChanged()
    /**
     * Errors are taken from playbackStatusStream with no mapping.
     */
    override val playbackErrors: Flow<Throwable> = sensorPlayback.playbackStatusStream

    override fun startPlayback(uri: Uri) {
        sensorPlayback.setPlaybackUri(uri)
    }

    override fun stopPlayback() {
        sensorPlayback.stopPlayback()
    }

    /**
     * Nothing runs until collect is called, and each collect call collects the source once through
     * a mapping collector.
     */
    private class PlaybackStatusFlow(private val flow: Flow<PlaybackState>) : Flow<PlaybackStatus> {
        override suspend fun collect(collector: FlowCollector<PlaybackStatus>) {
            flow.collect(PlaybackStatusCollector(collector))
        }

        private class PlaybackStatusCollector(private val collector: FlowCollector<PlaybackStatus>) : FlowCollector<PlaybackState> {
            override suspend fun emit(value: PlaybackState) {
                // The when has no else branch, so its three branches cover every PlaybackState.
                // Paused maps to Unavailable.
                val status = when (value) {
                    is PlaybackState.Paused -> PlaybackStatus.Unavailable
                    is PlaybackState.Stopped -> PlaybackStatus.Off
                    is PlaybackState.Playing -> PlaybackStatus.Playing(value.uri)
                }
                // Emission suspends until the downstream collector handles the status.
                collector.emit(status)
            }
        }
    }
}
