package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.DataFlow;
import unnamed.FlowCollector2;
import unnamed.SharedDataFlow;

/**
 * Filters a shared upstream flow through PlaybackStreamFilter.
 */
public final class MappedFlowCollector implements DataFlow {

    public final DataFlow upstreamFlow;

    public MappedFlowCollector(SharedDataFlow upstreamFlow) {
        this.upstreamFlow = upstreamFlow;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        // Each collect adds its own filter to the shared upstream.
        Object result = upstreamFlow.collect(new PlaybackStreamFilter(collector), continuation);

        // The suspended marker must go back up unchanged, or the caller would treat the flow as
        // finished.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }

        return Unit.INSTANCE;
    }
}
