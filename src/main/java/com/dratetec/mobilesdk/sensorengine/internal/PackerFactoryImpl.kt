/*
 * PackerFactory that wraps each MessagePacker in a NumberPackingAdapter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import org.msgpack.core.MessagePacker

internal class PackerFactoryImpl : PackerFactory {
  override fun create(packer: MessagePacker): JsonFieldWriter {
    return NumberPackingAdapter(packer)
  }
}
