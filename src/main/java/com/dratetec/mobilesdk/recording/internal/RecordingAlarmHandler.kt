package com.dratetec.mobilesdk.recording.internal

import kotlinx.coroutines.flow.Flow

/**
 * observeState's element type is unspecified; collectors can't rely on it.
 */
internal interface RecordingAlarmHandler {
    fun observeState(): Flow<*>
    suspend fun handleAlarm(alarmAction: AlarmAction)
    suspend fun stopRecording(id: String)
}
