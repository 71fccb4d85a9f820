package com.dratetec.mobilesdk.recording.internal

import kotlinx.coroutines.flow.Flow

/**
 * Exposes the config and allows requesting a config refresh.
 */
internal interface ConfigRefresher {
    /**
     * Read-side config source. refresh() is the only request this interface offers.
     */
    val configFlow: Flow<RecordingIntent?>
    suspend fun refresh()
}
