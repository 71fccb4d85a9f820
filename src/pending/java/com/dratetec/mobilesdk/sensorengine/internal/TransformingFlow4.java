/*
 * Flow that collects its upstream through a FlowCollectorWrapper, which is built from the
 * downstream collector and the DataMapper. Upstream values therefore pass through the wrapper
 * before reaching downstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow4 implements Flow {
    public final DataMapper mapper;
    public final Flow upstream;

    public TransformingFlow4(Flow flow, DataMapper dataMapper) {
        this.upstream = flow;
        this.mapper = dataMapper;
    }

    @Override // unnamed.uz2
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.upstream.collect(new FlowCollectorWrapper(collector, this.mapper), continuation);
        // Returns COROUTINE_SUSPENDED unchanged so the caller suspends with upstream collection;
        // otherwise collection finished and Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
