package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.shareIn

/**
 * Lambda that shares an upstream flow in the owner's scope and switches to a flow built from
 * that shared flow on every latest event.
 */
internal class ShareInFlowLambda(private val owner: PabloCollectorFlow) : (Flow<Any>) -> Flow<Any> {

    /**
     * Shares the upstream flow and switches to a flow built from it on every latest event.
     *
     * @param upstream - flow to share
     * @return flow built from the shared upstream for the latest event
     */
    override fun invoke(upstream: Flow<Any>): Flow<Any> {
        // All subscribers share one upstream collection. WhileSubscribed stops it when none
        // remain, and replay 0 means late subscribers miss earlier values.
        val statedFlow = upstream.shareIn(owner.scope, SharingStarted.WhileSubscribed(), replay = 0)

        // Each new event cancels the previous inner flow. The event value itself is unused.
        return owner.eventFlow.flatMapLatest { pair: Pair<ModuleSettings?, Any?> ->
            CountingFlowCollector(owner.scope, statedFlow)
        }
    }
}
