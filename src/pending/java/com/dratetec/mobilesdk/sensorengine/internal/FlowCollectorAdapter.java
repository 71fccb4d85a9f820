/*
 * Flow that wraps a MutableSharedFlow and, on each collect, passes a new
 * RecordedLocationStreamFilter around the downstream collector to the upstream collect.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectorAdapter implements Flow {
    public final Flow upstreamFlow;

    public FlowCollectorAdapter(MutableSharedFlow sourceFlow) {
        this.upstreamFlow = sourceFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstreamFlow.collect(new RecordedLocationStreamFilter(flowCollector), continuation);
        // A SharedFlow's collect never completes normally, so this call ends only by suspending,
        // by cancellation or by an exception.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
