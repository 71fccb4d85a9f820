package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import kotlin.reflect.KClass

/**
 * Exposes a mutable timestamp and a record's reported collector class.
 */
interface UnprocessedTimestampData {

  var timestamp: Long

  val collectorClass: KClass<*>
}
