package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Lambda that ignores its BaseData argument and returns null.
 */
internal object NullBaseDataLambda2 : (BaseData) -> Any? {
  override fun invoke(base: BaseData): Any? {
    // A single shared instance returns null for every input.
    return null
  }
}
