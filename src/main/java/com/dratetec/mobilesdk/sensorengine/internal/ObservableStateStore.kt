package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.BufferOverflow as BufferOverflowMode
import kotlinx.coroutines.flow.MutableSharedFlow as EventFlow
import kotlinx.coroutines.flow.asSharedFlow
import com.dratetec.mobilesdk.sensorengine.internal.MetadataSink as MetadataStore

class ObservableStateStore : MetadataStore, MetadataEventSource {
    val stateChannel: EventFlow<Any?> = EventFlow(1, 0, BufferOverflowMode.DROP_OLDEST)

    val metadata = LinkedHashMap<String, Any?>()

    val eventChannel: EventFlow<Any?> = EventFlow(1, 0, BufferOverflowMode.DROP_OLDEST)

    /**
     * This emits once after all the entries are written, not once per entry. An empty map still
     * emits.
     */
    override fun putAll(map: Map<String, Any?>) {
        map.entries.forEach { each ->
            metadata[each.key] = each.value
        }
        stateChannel.tryEmit(LinkedHashMap(metadata))
    }

    override fun put(key: String, value: Any?) {
        metadata[key] = value
        stateChannel.tryEmit(LinkedHashMap(metadata))
    }

    /**
     * The map is emitted even when the key was absent.
     */
    override fun remove(key: String) {
        metadata.remove(key)
        stateChannel.tryEmit(LinkedHashMap(metadata))
    }

    /**
     * Events go on their own channel, apart from the metadata state.
     */
    override fun record(event: String) {
        eventChannel.tryEmit(event)
    }

    override fun getState() = stateChannel.asSharedFlow()

    override fun getEvents() = eventChannel.asSharedFlow()
}
