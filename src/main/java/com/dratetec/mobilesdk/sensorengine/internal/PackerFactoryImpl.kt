package com.dratetec.mobilesdk.sensorengine.internal

import org.msgpack.core.MessagePacker as z85

internal class PackerFactoryImpl : PackerFactory {
  /**
   * Every call wraps the given packer in a new NumberPackingAdapter.
   */
  override fun create(packer: z85): JsonFieldWriter {
    return NumberPackingAdapter(packer)
  }
}
