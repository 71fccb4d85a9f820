package com.dratetec.mobilesdk.sensorengine.internal

/**
 * How the data store writes its buffer: a chunk is written once it holds [triggerItemCount] items
 * or once [triggerInterval] milliseconds have passed since its first item (written from its
 * callers, DataStoreImpl and the engine's delayed start).
 */
data class ChunkConfig(
    val triggerInterval: Long,
    val triggerItemCount: Int,
)
