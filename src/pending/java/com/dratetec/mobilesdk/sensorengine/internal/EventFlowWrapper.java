package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

public final class EventFlowWrapper implements uz2 {
    public final uz2 upstream;

    public EventFlowWrapper(uz2 upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(vz2 collector, Continuation continuation) {
        // Each collect routes upstream values through a new StateFilterCollector.
        Object collectResult = this.upstream.collect(new StateFilterCollector(collector), continuation);
        // The suspension marker passes through. Completion maps to Unit.
        return collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collectResult : Unit.INSTANCE;
    }
}
