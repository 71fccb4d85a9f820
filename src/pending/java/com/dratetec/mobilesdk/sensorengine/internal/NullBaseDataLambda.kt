package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Maps every BaseData to null, whatever the input is.
 */
internal object NullBaseDataLambda : (BaseData) -> BaseData? {
  override fun invoke(baseData: BaseData): BaseData? {
    return null
  }
}
