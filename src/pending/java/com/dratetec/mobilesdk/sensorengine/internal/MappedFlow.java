/*
 * Adapts an upstream flow: collect passes the upstream a MappedFlowCollector wrapping the caller's
 * collector, so values reach the caller through that wrapper, and nothing is collected until
 * collect runs.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
    public final Flow upstream;

    public MappedFlow(Flow flow) {
        this.upstream = flow;
    }

    /**
     * Each call builds a fresh wrapper, so no collector state is shared between collections.
     */
    @Override
    public Object collect(FlowCollector flowCollector2, Continuation continuation) {
        // The suspension marker is passed through unchanged; a completed collection is reported as
        // Unit.
        Object object = this.upstream.collect(new MappedFlowCollector(flowCollector2), continuation);
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
