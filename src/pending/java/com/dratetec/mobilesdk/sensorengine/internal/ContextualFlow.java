package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.Flow;
import unnamed.FlowCollector2;

public final class ContextualFlow implements Flow {

    public final Flow upstream;

    public final PhoneDataFlowFactory transform;

    public ContextualFlow(Flow upstream, PhoneDataFlowFactory transform) {
        this.upstream = upstream;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        Object r;
        r = upstream.collect(new ContextualCollector(collector, transform), continuation);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }
}
