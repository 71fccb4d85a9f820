/*
 * Wraps an upstream Flow so that collecting it routes every upstream value through a
 * DrivingFlagMapper built around the downstream collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;

public final class WrappedFlow implements Flow {
    public final Flow upstream;

    public WrappedFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector2, Continuation continuation) {
        // Upstream values are collected through a DrivingFlagMapper; a suspended result is
        // returned unchanged, otherwise Unit.
        Object collect = this.upstream.collect(new DrivingFlagMapper(flowCollector2), continuation);
        // COROUTINE_SUSPENDED is how the suspending call signals that it paused. Passing it up
        // lets the caller resume later; returning Unit here would report completion while the
        // upstream is still running.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }

}
