package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.JsonPacker

/**
 * Creates a [JsonFieldWriter] for a [JsonPacker].
 */
interface PackerFactory {
    /**
     * Returns the writer that the given packer's fields are written through.
     */
    fun create(packer: JsonPacker): JsonFieldWriter
}
