package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import unnamed.uz2

internal class UpstreamTransformLambda(
    private val owner: FilterDataProcessor,
) : Function1<uz2<Any?>, uz2<Any?>> {
    /**
     * Each call pairs the upstream with a new BaseDataHandler for the owner.
     */
    override fun invoke(upstream: uz2<Any?>): uz2<Any?> {
        return b03.O(upstream, BaseDataHandler(owner))
    }
}
