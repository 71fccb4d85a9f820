/*
 * A Flow whose collection runs its upstream through a HeartbeatIdExtractor wrapping the downstream
 * collector. It passes the suspension marker through and otherwise returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnitFlowCollector implements Flow {
    public final Flow upstreamFlow;

    public UnitFlowCollector(Flow upstreamFlow) {
        this.upstreamFlow = upstreamFlow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstreamFlow.collect(new HeartbeatIdExtractor(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
