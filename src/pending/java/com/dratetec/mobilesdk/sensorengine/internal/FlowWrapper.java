package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

public final class FlowWrapper implements uz2 {
    public final uz2 upstream;

    public FlowWrapper(uz2 upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(vz2 collector, Continuation continuation) {
        // Every upstream value reaches the downstream collector only through a new IsActiveFilter.
        Object collectResult = this.upstream.collect(new IsActiveFilter(collector), continuation);
        // The suspension marker is passed back unchanged so the caller suspends. Any other result
        // becomes Unit.
        return collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collectResult : Unit.INSTANCE;
    }
}
