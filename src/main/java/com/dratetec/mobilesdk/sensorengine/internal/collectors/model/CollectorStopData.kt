package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import kotlin.reflect.KClass

/** Emitted when a collector stops (its state has no configuration): which collector. */
data class CollectorStopData(val collectorClass: KClass<out PipelineStateSource>) : BaseData(), CollectorData
