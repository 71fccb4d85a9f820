/*
 * Acts as a SuspendAction whose one step is to ask the injected ConfigRefresher to refresh.
 */
package com.dratetec.mobilesdk.recording.internal

import javax.inject.Inject

internal class RecordingIntentRefresher @Inject constructor(
    private val recordingIntentRepository: ConfigRefresher,
) : SuspendAction {
    override suspend fun execute() {
        recordingIntentRepository.refresh()
    }
}
