package com.dratetec.mobilesdk.sensorengine.internal

import org.msgpack.core.MessagePacker as JsonPacker

internal class PackerWrapperFactory : PackerFactory {
    /**
     * Each call wraps the given packer in a new NanAwareStringAdapter.
     */
    override fun create(packer: JsonPacker): JsonFieldWriter = NanAwareStringAdapter(packer)
}
