/*
 * Wraps an upstream Flow so that collecting it sends upstream's values through an
 * UploadChunkSizeMapper placed around the downstream collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowForwarder implements Flow {

    public final Flow upstream;

    @Override
    public final Object collect(
            final FlowCollector collector, Continuation continuation
    ) {
        final Object result =
                upstream.collect(new UploadChunkSizeMapper(collector), continuation
                );
        // The suspension marker is passed through so that the caller suspends. Any other result
        // means collection finished, and Unit is returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public FlowForwarder(Flow upstream) {
        this.upstream = upstream;
    }
}
