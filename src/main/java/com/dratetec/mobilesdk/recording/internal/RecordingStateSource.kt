/*
 * Exposes recording state as two untyped flows and a suspending refresh.
 */
package com.dratetec.mobilesdk.recording.internal

import kotlinx.coroutines.flow.Flow

interface RecordingStateSource {
    val recordingState: Flow<*>
    val state: Flow<*>
    suspend fun refreshState()
}
