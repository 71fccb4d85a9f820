package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Pass-through collector that forwards non-null phone impact JSON downstream
 * and logs an error when the value is null.
 */
class PhoneImpactJsonCollector(
  private val downstream: FlowCollector<String>,
) : FlowCollector<String?> {
  /**
   * Null values are logged under the downstream collector's class name and dropped, so downstream
   * only ever sees non-null strings.
   */
  override suspend fun emit(value: String?) {
    if (value != null) {
      downstream.emit(value = value)
    } else {
      SensorLogger.instance.error(
        logSource = downstream.javaClass.simpleName,
        message = "phoneImpactJson is null",
        callSiteInfo = emptyMap(),
        throwable = null,
      )
    }
  }
}
