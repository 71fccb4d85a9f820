package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

public final class TransformingFlow4 implements uz2 {
    public final DataMapper mapper;
    public final uz2 upstream;

    public TransformingFlow4(uz2 flow, DataMapper dataMapper) {
        this.upstream = flow;
        this.mapper = dataMapper;
    }

    /**
     * Upstream values reach the collector through a FlowCollectorWrapper that holds the mapper. A
     * suspended marker is returned as is; otherwise completion yields Unit.
     */
    @Override // unnamed.uz2
    public final Object collect(vz2 collector, Continuation continuation) {
        Object collect = this.upstream.collect(new FlowCollectorWrapper(collector, this.mapper), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
