/*
 * Declares a suspending contract for refreshing recording state.
 */
package com.dratetec.mobilesdk.recording.api.recordingstate

public interface RecordingStateRefresher {

    public suspend fun refresh()
}
