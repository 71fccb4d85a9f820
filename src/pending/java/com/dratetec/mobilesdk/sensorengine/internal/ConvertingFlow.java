package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.Flow;
import unnamed.FlowCollector2;

public final class ConvertingFlow implements Flow {

    public final Flow upstream;

    public final ChannelFlowFactory converter;

    /**
     * A SourceFlow is required but stored as a plain Flow.
     */
    public ConvertingFlow(SourceFlow upstream, ChannelFlowFactory converter) {
        this.upstream = upstream;
        this.converter = converter;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        Object r;
        r = upstream.collect(new ConvertingCollector(collector, converter), continuation);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }
}
