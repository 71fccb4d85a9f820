/*
 * Flow that, on each collection, reads its upstream through a ScreenUnlockInfractionEmitter. The
 * emitter wraps the downstream collector and the stored ThrottleSource, and every collection
 * shares that one ThrottleSource.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteringFlowCollector2 implements Flow {

    public final Flow upstream;
    public final ThrottleSource throttleSource;

    public FilteringFlowCollector2(Flow flow, ThrottleSource throttleSource) {
        this.upstream = flow;
        this.throttleSource = throttleSource;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new ScreenUnlockInfractionEmitter(flowCollector, this.throttleSource), continuation);
        // Returns the suspension marker unchanged so the caller suspends; otherwise it returns
        // Unit after the upstream finishes.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
