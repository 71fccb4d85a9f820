package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.ue5;
import unnamed.uz2;
import unnamed.vz2;

/**
 * Wraps the caller's collector in a RecordedLocationStreamFilter before collecting upstream.
 */
public final class FlowCollectorAdapter implements uz2 {
    public final uz2 upstreamFlow;

    public FlowCollectorAdapter(ue5 sourceFlow) {
        this.upstreamFlow = sourceFlow;
    }

    @Override
    public final Object collect(vz2 flowCollector, Continuation continuation) {
        Object collect = this.upstreamFlow.collect(new RecordedLocationStreamFilter(flowCollector), continuation);
        // The suspension marker must go back untouched so the coroutine resumes later; any other
        // result becomes Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
