package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.FlowCollector2;
import unnamed.uz2;

public final class WrappedFlow implements uz2 {
    public final uz2 upstream;

    public WrappedFlow(uz2 flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector2 flowCollector2, Continuation continuation) {
        // Upstream values are collected through a DrivingFlagMapper; a suspended result is
        // returned unchanged, otherwise Unit.
        Object collect = this.upstream.collect(new DrivingFlagMapper(flowCollector2), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }

}
