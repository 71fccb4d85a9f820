package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Persisted

/**
 * Writes [Persisted] data and [ChunkConfig] configurations.
 */
interface PersistenceWriter {
    suspend fun saveData(data: Persisted)

    /**
     * Both writes are suspending, so callers must be inside a coroutine.
     */
    suspend fun saveConfig(config: ChunkConfig)
}
