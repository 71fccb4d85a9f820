/*
 * Collects a source flow through a ConditionalMapCollector, which gets the target collector, the
 * two-argument transform and a shared previous-state holder.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the upstream flow with a state transition callback.
 */
internal class CollectWithState(private val source: Flow<*>,
                                private val transform: (Any?, Any?) -> Any?) {
    suspend operator fun invoke(collector: FlowCollector<*>) {
        // A new holder is made per invocation, so separate collections do not share state.
        val prevState = Ref.ObjectRef<Any>()
        // NoValue marks that nothing has been seen yet, which keeps the first emission distinct
        // from a real null.
        prevState.element = NoValue
        source.collect(ConditionalMapCollector(prevState, collector, transform))
    }
}
