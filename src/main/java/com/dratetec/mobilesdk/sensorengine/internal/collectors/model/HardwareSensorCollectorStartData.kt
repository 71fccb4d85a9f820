/*
 * Records which PipelineStateSource collector class started and its start time, as a
 * CollectorStartData.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import kotlin.reflect.KClass

data class HardwareSensorCollectorStartData(
    override val collector: KClass<out PipelineStateSource>,
    override val collectorStartTime: Long
) : CollectorStartData()
