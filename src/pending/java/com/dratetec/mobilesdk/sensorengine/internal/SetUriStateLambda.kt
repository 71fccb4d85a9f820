/*
 * When invoked, replaces the playback manager's state with Playing for the captured URI.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState

class SetUriStateLambda(
    private val stateHolder: PlaybackManager2,
    private val uri: Uri
) : () -> Unit {
    override fun invoke() {
        stateHolder.stateFlow.value = PlaybackState.Playing(uri)
    }
}
