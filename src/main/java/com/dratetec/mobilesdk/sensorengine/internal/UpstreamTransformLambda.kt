package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.Flow as uz2

internal class UpstreamTransformLambda(
    private val owner: FilterDataProcessor,
) : Function1<uz2<Any?>, uz2<Any?>> {
    /**
     * Each call pairs the upstream with a new BaseDataHandler for the owner.
     */
    override fun invoke(upstream: uz2<Any?>): uz2<Any?> {
        return upstream.onEach { BaseDataHandler(owner).handle(it as BaseData) }
    }
}
