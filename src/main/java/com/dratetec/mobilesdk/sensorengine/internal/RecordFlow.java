/*
 * Flow that collects its upstream through an ActivityTransitionCollector, which is built from the
 * downstream collector and the UserActivityFlowFactory. Upstream values therefore reach that
 * collector rather than the downstream collector directly.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class RecordFlow implements Flow {
    public final UserActivityFlowFactory mapper;
    public final Flow upstream;

    public RecordFlow(Flow flow, UserActivityFlowFactory factory) {
        this.upstream = flow;
        this.mapper = factory;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.upstream.collect(new ActivityTransitionCollector(collector, this.mapper), continuation);
        // Passes the suspension marker up so the caller suspends as well; a direct return means
        // upstream collection completed and Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
