package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.collectLatest

// Coroutine body launched by SensorRecorder: follows its recording state flow.
internal suspend fun syncRecordingState(controller: SensorRecorder) {
    // collectLatest cancels the previous collector run whenever a new state arrives.
    controller.recordingStateFlow.collectLatest(RecordingStateCollector(controller))
}
