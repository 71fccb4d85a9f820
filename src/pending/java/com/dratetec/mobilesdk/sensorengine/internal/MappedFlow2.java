package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

/**
 * Wraps each downstream collector in a WakeupConfigFilter before collecting upstream.
 */
public final class MappedFlow2 implements uz2 {
    public final uz2 upstream;

    public MappedFlow2(uz2 upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(vz2 collector, Continuation continuation) {
        Object result = upstream.collect(new WakeupConfigFilter(collector), continuation);
        // The suspended marker passes through. Otherwise completion is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
