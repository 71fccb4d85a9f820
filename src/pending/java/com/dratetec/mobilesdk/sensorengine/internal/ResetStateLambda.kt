/*
 * Callback that sets the owning PlaybackManager2's stateFlow to PlaybackState.Stopped.Instance
 * each time it is invoked.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.PlaybackState

class ResetStateLambda(private val owner: PlaybackManager2) : () -> Unit {

    override fun invoke() {
        owner.stateFlow.value = PlaybackState.Stopped.Instance
    }
}
