package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.DataFlow;
import unnamed.FlowCollector2;

/**
 * Passes upstream items through PowerAndLocationIntentFilter, using the given monitor.
 */
public final class DistinctFlowCollector implements DataFlow {
    public final DataFlow upstreamFlow;
    public final PowerLocationMonitor transformer;

    public DistinctFlowCollector(DataFlow upstreamFlow, PowerLocationMonitor transformer) {
        this.upstreamFlow = upstreamFlow;
        this.transformer = transformer;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        // One filter per collect call; the monitor is shared across them.
        Object result = upstreamFlow.collect(new PowerAndLocationIntentFilter(collector, transformer), continuation);
        // A suspended result is passed up unchanged; a completed collection yields Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
