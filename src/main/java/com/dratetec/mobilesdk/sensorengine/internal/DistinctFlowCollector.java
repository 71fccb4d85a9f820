/*
 * A Flow that, when collected, collects its upstream flow through a PowerAndLocationIntentFilter
 * built from the downstream collector and the HeartbeatTriggerEmitter.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DistinctFlowCollector implements Flow {
    public final Flow upstreamFlow;
    public final HeartbeatTriggerEmitter transformer;

    public DistinctFlowCollector(Flow upstreamFlow, HeartbeatTriggerEmitter transformer) {
        this.upstreamFlow = upstreamFlow;
        this.transformer = transformer;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = upstreamFlow.collect(new PowerAndLocationIntentFilter(collector, transformer), continuation);
        // If the upstream collection suspends, the COROUTINE_SUSPENDED marker is returned
        // unchanged so the caller suspends as well; otherwise completion is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
