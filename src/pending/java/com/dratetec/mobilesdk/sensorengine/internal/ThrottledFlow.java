package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

public final class ThrottledFlow implements uz2 {
    public final ThrottleSource throttle;
    public final uz2 upstream;

    public ThrottledFlow(uz2 flow, ThrottleSource throttleSource) {
        this.upstream = flow;
        this.throttle = throttleSource;
    }

    /**
     * Upstream values reach the collector through a FilteringCollector that holds the
     * ThrottleSource. A suspended marker is returned as is; otherwise the result is Unit.
     */
    @Override // unnamed.uz2
    public final Object collect(vz2 collector, Continuation continuation) {
        Object collect = this.upstream.collect(new FilteringCollector(collector, this.throttle), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
