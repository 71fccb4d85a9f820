package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

public final class PassThroughFlow implements uz2 {
    public final uz2 upstream;

    public PassThroughFlow(uz2 flow) {
        this.upstream = flow;
    }

    /**
     * Upstream values go to the collector through an InitialStateFilter2 wrapper. A suspended
     * marker is returned as is; otherwise the result is Unit.
     */
    @Override // unnamed.uz2
    public final Object collect(vz2 collector, Continuation continuation) {
        Object collect = this.upstream.collect(new InitialStateFilter2(collector), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
