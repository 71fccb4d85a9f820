/*
 * Serves the public refresh entry point by forwarding each call to the injected ConfigRefresher,
 * so its failures and cancellation reach the caller unchanged.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.api.recordingstate.RecordingStateRefresher
import javax.inject.Inject

internal class RecordingStateRefresherImpl @Inject constructor(
    private val recordingIntentRepository: ConfigRefresher,
) : RecordingStateRefresher
{
    override suspend fun refresh()
    {
        recordingIntentRepository.refresh()
    }
}
