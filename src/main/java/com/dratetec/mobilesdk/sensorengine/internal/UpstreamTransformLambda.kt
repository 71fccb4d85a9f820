/*
 * Wraps an upstream flow so that each element goes to a new BaseDataHandler for the owner, then
 * passes on unchanged.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.Flow

internal class UpstreamTransformLambda(
    private val owner: FilterDataProcessor,
) : Function1<Flow<Any?>, Flow<Any?>> {
    override fun invoke(upstream: Flow<Any?>): Flow<Any?> {
        // Elements must be BaseData; anything else throws ClassCastException during collection.
        return upstream.onEach { BaseDataHandler(owner).handle(it as BaseData) }
    }
}
