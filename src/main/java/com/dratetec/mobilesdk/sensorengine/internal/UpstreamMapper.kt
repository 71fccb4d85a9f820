package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow as uz2

class UpstreamMapper(
    private val flowFactory: AbstractStateHolder
): (uz2<*>) -> Any {
    /**
     * Each upstream is wrapped with the same flowFactory, so every wrapper shares one state
     * holder.
     */
    override fun invoke(upstream: uz2<*>) = StateHolderFlow(upstream, flowFactory)
}
