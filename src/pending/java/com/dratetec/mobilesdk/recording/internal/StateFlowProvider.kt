package com.dratetec.mobilesdk.recording.internal

import kotlinx.coroutines.flow.Flow

internal interface StateFlowProvider {
    /**
     * Values may be null, so collectors must handle the null case.
     */
    val stateFlow: Flow<ImpactRecordingState?>
}
