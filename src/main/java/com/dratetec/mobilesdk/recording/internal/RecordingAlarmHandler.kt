package com.dratetec.mobilesdk.recording.internal

import kotlinx.coroutines.flow.Flow

/**
 * observeState emits each alarm action as it fires.
 */
internal interface RecordingAlarmHandler {
    fun observeState(): Flow<AlarmAction>
    suspend fun handleAlarm(alarmAction: AlarmAction)
    suspend fun stopRecording(id: String)
}
