package com.dratetec.mobilesdk.sensorengine.internal

import org.msgpack.core.MessagePacker

/**
 * Creates a [JsonFieldWriter] for a [MessagePacker].
 */
internal fun interface PackerFactory {
    /**
     * Returns the writer that the given packer's fields are written through.
     */
    fun create(packer: MessagePacker): JsonFieldWriter
}
