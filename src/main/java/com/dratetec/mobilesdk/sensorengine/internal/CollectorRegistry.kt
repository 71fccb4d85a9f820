/*
 * Registry contract: record a CollectorState per PipelineStateSource class, observe all entries as
 * a map flow, and reset.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

internal interface CollectorRegistry {

    fun register(collector: KClass<out PipelineStateSource>, collectorState: CollectorState)

    fun collectionFlow(): Flow<Map<KClass<out PipelineStateSource>, CollectorState>>

    fun reset()
}
