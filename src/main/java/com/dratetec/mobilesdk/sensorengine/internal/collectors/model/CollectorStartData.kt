package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import kotlin.reflect.KClass

/** Emitted when a collector starts: which collector, and when. */
abstract class CollectorStartData : BaseData(), CollectorData {
    abstract val collector: KClass<out PipelineStateSource>

    abstract val collectorStartTime: Long
}
