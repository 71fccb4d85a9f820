package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.Flow;
import unnamed.FlowCollector2;
import unnamed.StatefulFlow;

public final class MappingFlow implements Flow {

    public final Flow upstream;

    public MappingFlow(StatefulFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        Object r;
        r = upstream.collect(new PositiveCheckCollector(collector), continuation);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }
}
