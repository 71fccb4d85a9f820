/*
 * Keeps a map from SensorEngineEventContainer classes to their collector state inside a state
 * flow. Observers of collectionFlow receive a fresh map after each registration and after each
 * reset that changes the map.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.reflect.KClass
import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource as SensorEngineEventContainer

internal class CollectorRegistryImpl(): CollectorRegistry {
    private val mutableCollectionFlow = MutableStateFlow(mapOf<KClass<out SensorEngineEventContainer>, CollectorState>())
    private val readOnlyCollectionFlow = mutableCollectionFlow.asStateFlow()

    override fun register(collector: KClass<out SensorEngineEventContainer>, collectorState: CollectorState) {
        // update retries the copy-and-add if another thread changed the map meanwhile, so
        // concurrent registrations are not lost. Registering the same class twice replaces its
        // earlier state.
        mutableCollectionFlow.update { previous ->
            previous + (collector to collectorState)
        }
    }

    override fun collectionFlow(): Flow<Map<KClass<out SensorEngineEventContainer>, CollectorState>> = readOnlyCollectionFlow

    override fun reset() {
        // If the map is already empty, the state flow sees an equal value and emits nothing new.
        mutableCollectionFlow.update { emptyMap() }
    }
}
