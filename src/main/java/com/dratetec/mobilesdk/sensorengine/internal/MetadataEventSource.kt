package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

/** What the engine's debug-info store ([ObservableStateStore]) publishes: its metadata and its events. */
interface MetadataEventSource {
    fun getState(): Flow<*>

    fun getEvents(): Flow<*>
}
