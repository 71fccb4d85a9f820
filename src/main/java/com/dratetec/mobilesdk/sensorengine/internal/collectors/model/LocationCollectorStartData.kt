/*
 * Carries location collection start details: collector class and start time from
 * CollectorStartData, plus an elapsed-realtime nanosecond reading.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import kotlin.reflect.KClass

internal data class LocationCollectorStartData(
    override val collector: KClass<out PipelineStateSource>,
    override val collectorStartTime: Long,
    val elapsedRealtimeNanos: Long,
) : CollectorStartData()
