/*
 * Wraps an upstream flow together with the given state holder into a StateHolderFlow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow

class UpstreamMapper(
    private val flowFactory: AbstractStateHolder
): (Flow<*>) -> Any {
    override fun invoke(upstream: Flow<*>) = StateHolderFlow(upstream, flowFactory)
}
