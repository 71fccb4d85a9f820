/*
 * Keeps metadata in an insertion-ordered map and publishes a copy of the whole map on stateChannel
 * after every put, putAll or remove; record sends event strings to eventChannel instead. Both
 * flows replay the latest value and drop the oldest when full, so tryEmit never suspends.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import com.dratetec.mobilesdk.sensorengine.internal.MetadataSink as MetadataStore

class ObservableStateStore : MetadataStore, MetadataEventSource {
    val stateChannel: MutableSharedFlow<Any?> = MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST)

    val metadata = LinkedHashMap<String, Any?>()

    val eventChannel: MutableSharedFlow<Any?> = MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST)

    override fun putAll(map: Map<String, Any?>) {
        map.entries.forEach { each ->
            metadata[each.key] = each.value
        }
        // A copy is emitted, so later edits to metadata leave snapshots already sent unchanged.
        stateChannel.tryEmit(LinkedHashMap(metadata))
    }

    override fun put(key: String, value: Any?) {
        metadata[key] = value
        stateChannel.tryEmit(LinkedHashMap(metadata))
    }

    override fun remove(key: String) {
        metadata.remove(key)
        // Removing a key that is absent still emits a snapshot.
        stateChannel.tryEmit(LinkedHashMap(metadata))
    }

    override fun record(event: String) {
        eventChannel.tryEmit(event)
    }

    override fun getState() = stateChannel.asSharedFlow()

    override fun getEvents() = eventChannel.asSharedFlow()
}
