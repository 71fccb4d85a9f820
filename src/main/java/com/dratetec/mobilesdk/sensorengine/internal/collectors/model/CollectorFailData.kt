package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import kotlin.reflect.KClass

/** Emitted in place of a collector's failure: which collector failed. */
data class CollectorFailData(val collectorClass: KClass<out PipelineStateSource>) : BaseData(), CollectorData
