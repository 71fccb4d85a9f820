/*
 * Wraps each MessagePacker in a NanAwareStringAdapter to serve as a JsonFieldWriter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import org.msgpack.core.MessagePacker

internal class PackerWrapperFactory : PackerFactory {
    override fun create(packer: MessagePacker): JsonFieldWriter = NanAwareStringAdapter(packer)
}
