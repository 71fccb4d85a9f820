package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import unnamed.uz2

/**
 * Maps the upstream flow with an [UpstreamMapper] and attaches an [ErrorHandlerLambda2] to the result.
 */
class UpstreamTransformer(private val transformationOwner: UpstreamProcessor) :
    (uz2<*>) -> uz2<*> {

    override fun invoke(upstream: uz2<*>): uz2<*> {
        val source = transformationOwner
        // The error handler is attached to the mapped flow, not to the raw upstream.
        return b03.N(UpstreamMapper(source).invoke(upstream), ErrorHandlerLambda2(source))
    }
}
