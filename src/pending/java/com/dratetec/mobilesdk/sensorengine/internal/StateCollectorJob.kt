package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import unnamed.S

internal class StateCollectorJob(
    private val flow: DataStoreImpl,
    private val config: ChunkConfig,
) {
    // Emits chunks of at most 800 items, or whatever arrived within one second
    suspend fun run() {
        // Suspends until the buffer flow completes, handing each chunk to the save collector.
        flow.pendingBuffer.S()
            .chunked(1000L.toDuration(DurationUnit.MILLISECONDS), 800)
            .collect(DataStoreSaveCollector(flow))
    }
}
