/*
 * Saves a ChunkConfig built from 1000L and 800 to the owner's data store.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.delayedStart(owner: QueueOwner) {
    owner.dataStore.saveConfig(ChunkConfig(1000L, 800))
}
