package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.Flow;
import unnamed.FlowCollector;

public final class DistinctFlowCollector2 implements Flow {

    public final Flow upstream;

    public DistinctFlowCollector2(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each collect wraps the downstream collector in a new BooleanTrueFilter; the suspension
        // marker passes through, otherwise Unit.
        Object collect = this.upstream.collect(new BooleanTrueFilter(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
