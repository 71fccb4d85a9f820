/*
 * Flow that passes each upstream value through a FlowMapper by wrapping the downstream collector
 * in a MappingCollector.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;

public final class MappedFlow implements Flow {
    public final Flow upstream;
    public final FlowMapper mapper;

    public MappedFlow(Flow flow, FlowMapper flowMapper) {
        this.upstream = flow;
        this.mapper = flowMapper;
    }

    @Override
    public final Object collect(FlowCollector flowCollector2, Continuation continuation) {
        Object collect = this.upstream.collect(new MappingCollector(flowCollector2, this.mapper), continuation);
        // When upstream suspends, the suspension marker is returned so the coroutine machinery
        // resumes later; otherwise collection has finished and Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
