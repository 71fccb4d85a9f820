package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import unnamed.FlowCollector2

class FilteringCollector2(
  private val s: FlowCollector2<BaseData>,
  private val updater: StateTimeoutMonitor,
  private val strategy: StateTimeoutConfiguration,
) : FlowCollector2<BaseData> {
  /**
   * Only values that updater approves under strategy are forwarded; rejected values are dropped
   * without logging.
   */
  override suspend fun emit(value: BaseData) {
    if (updater.shouldEmit(value, strategy)) {
      s.emit(value = value)
    }
  }
}
