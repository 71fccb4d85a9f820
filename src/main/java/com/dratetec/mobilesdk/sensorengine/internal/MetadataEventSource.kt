package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/**
 * The engine's debug metadata as flows (written from its implementation, [ObservableStateStore]):
 * the current metadata map after each change, and the recorded events.
 */
interface MetadataEventSource {
    fun getState(): Flow<Map<String, Any?>>

    fun getEvents(): Flow<String>
}
