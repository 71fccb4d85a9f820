package com.dratetec.mobilesdk.recording.internal

import kotlinx.coroutines.flow.Flow

internal interface StateFlowProvider {
    /**
     * Whether the process is in the foreground.
     */
    val stateFlow: Flow<Boolean>
}
