package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.DataFlow;
import unnamed.FlowCollector2;

/**
 * Passes upstream items through a WakeupForegroundFilter before they reach the collector.
 */
public final class FilteredFlowCollector implements DataFlow {
    public final DataFlow upstreamFlow;

    public FilteredFlowCollector(DataFlow upstreamFlow) {
        this.upstreamFlow = upstreamFlow;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        Object result = this.upstreamFlow.collect(new WakeupForegroundFilter(collector), continuation);
        // A suspended result is passed up unchanged; a completed collection yields Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
