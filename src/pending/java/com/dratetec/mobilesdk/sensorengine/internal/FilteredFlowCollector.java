/*
 * A Flow whose collection passes the upstream through a WakeupForegroundFilter wrapping the
 * downstream collector. A suspended upstream returns the COROUTINE_SUSPENDED marker so the caller
 * suspends; otherwise the result is Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredFlowCollector implements Flow {
    public final Flow upstreamFlow;

    public FilteredFlowCollector(Flow upstreamFlow) {
        this.upstreamFlow = upstreamFlow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstreamFlow.collect(new WakeupForegroundFilter(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
