package com.dratetec.mobilesdk.sensorengine.internal

import org.msgpack.core.MessagePacker as JsonPacker

/**
 * Creates a [JsonFieldWriter] for a [JsonPacker].
 */
internal fun interface PackerFactory {
    /**
     * Returns the writer that the given packer's fields are written through.
     */
    fun create(packer: JsonPacker): JsonFieldWriter
}
