package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.DataFlow;
import unnamed.FlowCollector2;

public final class MappedFlow implements DataFlow {
    public final DataFlow upstream;

    public MappedFlow(DataFlow flow) {
        this.upstream = flow;
    }

    @Override
    public Object collect(FlowCollector2 flowCollector2, Continuation continuation) {
        // The suspension marker is passed through unchanged; a completed collection is reported as
        // Unit.
        Object object = this.upstream.collect(new MappedFlowCollector(flowCollector2), continuation);
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
