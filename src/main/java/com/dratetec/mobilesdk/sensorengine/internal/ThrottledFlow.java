/*
 * Flow that collects its upstream through a FilteringCollector, which is built from the downstream
 * collector and the ThrottleSource. Upstream values therefore go to that collector before anything
 * reaches downstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThrottledFlow implements Flow {
    public final ThrottleSource throttle;
    public final Flow upstream;

    public ThrottledFlow(Flow flow, ThrottleSource throttleSource) {
        this.upstream = flow;
        this.throttle = throttleSource;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.upstream.collect(new FilteringCollector(collector, this.throttle), continuation);
        // Returns the suspension marker unchanged so the caller suspends with upstream; otherwise
        // upstream has completed and Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
