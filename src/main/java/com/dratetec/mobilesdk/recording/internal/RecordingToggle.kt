package com.dratetec.mobilesdk.recording.internal

import kotlinx.coroutines.flow.Flow

/**
 * Callers change state through setEnabled and observe it through enabledFlow.
 */
interface RecordingToggle {
    /** Flow that emits the enabled state. */
    val enabledFlow: Flow<Boolean>

    /**
     * Sets the enabled state.
     *
     * @param enabled `true` to enable, `false` to disable.
     */
    fun setEnabled(enabled: Boolean)
}
