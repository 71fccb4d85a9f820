package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.FlowCollector2;
import unnamed.uz2;

/**
 * Flow that collects upstream into a MappingCollector built from the downstream collector and the
 * mapper.
 */
public final class MappedFlow implements uz2 {
    public final uz2 upstream;
    public final FlowMapper mapper;

    public MappedFlow(uz2 flow, FlowMapper flowMapper) {
        this.upstream = flow;
        this.mapper = flowMapper;
    }

    @Override
    public final Object collect(FlowCollector2 flowCollector2, Continuation continuation) {
        // A suspended upstream collection is returned unchanged so the caller can resume it later;
        // any completed result is reported as Unit.
        Object collect = this.upstream.collect(new MappingCollector(flowCollector2, this.mapper), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
