package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.EmittingFlow;
import unnamed.Flow;
import unnamed.FlowCollector2;

public final class SampledFlow implements Flow {

    public final Flow upstream;

    public final int windowSize;

    /**
     * windowSize is passed unchanged to every SampledCollector. This class does no range check on
     * it.
     */
    public SampledFlow(EmittingFlow upstream, int windowSize) {
        this.upstream = upstream;
        this.windowSize = windowSize;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        Object r;
        // A suspension marker is returned as is, and otherwise the result is Unit.
        r = upstream.collect(new SampledCollector(collector, windowSize), continuation);
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }
}
