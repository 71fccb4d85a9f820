package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.BufferOverflowMode
import unnamed.EventFlow
import unnamed.FlowFactory
import unnamed.b03

class ObservableStateStore : MetadataStore, MetadataEventSource {
    val stateChannel: EventFlow = FlowFactory.b(1, 0, BufferOverflowMode.DROP_OLDEST)

    val metadata = LinkedHashMap<String, Any>()

    val eventChannel: EventFlow = FlowFactory.b(1, 0, BufferOverflowMode.DROP_OLDEST)

    /**
     * This emits once after all the entries are written, not once per entry. An empty map still
     * emits.
     */
    override fun putAll(map: Map<String, Any>) {
        map.entries.forEach { each ->
            metadata[each.key] = each.value
        }
        stateChannel.a(metadata)
    }

    override fun put(key: String, value: Any) {
        metadata[key] = value
        stateChannel.a(metadata)
    }

    /**
     * The map is emitted even when the key was absent.
     */
    override fun remove(key: String) {
        metadata.remove(key)
        stateChannel.a(metadata)
    }

    /**
     * Events go on their own channel, apart from the metadata state.
     */
    override fun emitEvent(event: String) {
        eventChannel.a(event)
    }

    override fun getState() = b03.a(stateChannel)

    override fun getEvents() = b03.a(eventChannel)
}
