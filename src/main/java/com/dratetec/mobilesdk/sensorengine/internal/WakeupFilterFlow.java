/*
 * Flow that collects its upstream flow through a WakeupFilterCollector wrapped around the
 * downstream collector, so every upstream value passes through that collector first.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WakeupFilterFlow implements Flow {
    public final Flow upstream;

    public WakeupFilterFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public Object collect(FlowCollector flowCollector2, Continuation continuation) {
        Object object = this.upstream.collect(new WakeupFilterCollector(flowCollector2), continuation);
        // The suspension marker must be passed back unchanged so the caller suspends; only a
        // finished collection becomes Unit.
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
