package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.z85

internal class PackerFactoryImpl : PackerFactory {
  /**
   * Every call wraps the given packer in a new NumberPackingAdapter.
   */
  override fun create(packer: z85): JsonFieldWriter {
    return NumberPackingAdapter(packer)
  }
}
