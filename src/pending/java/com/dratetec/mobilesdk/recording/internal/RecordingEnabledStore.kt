package com.dratetec.mobilesdk.recording.internal

import javax.inject.Inject
import javax.inject.Singleton
import unnamed.Flow
import unnamed.MutableStateFlow

/**
 * Singleton, so every injection point shares one enabled state.
 */
@Singleton
internal class RecordingEnabledStore @Inject constructor() : RecordingToggle {

    // Enabled until set otherwise.
    private val enabledState: MutableStateFlow<Boolean> = MutableStateFlow(true)

    override val enabledFlow: Flow<Boolean> = enabledState

    override fun setEnabled(enabled: Boolean) {
        // StateFlow ignores a value equal to the current one, so repeating a setting emits
        // nothing.
        enabledState.value = enabled
    }
}
