package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.DataFlow;
import unnamed.FlowCollector2;

public final class PlaybackActiveFlow implements DataFlow {
    public final DataFlow upstream;

    public PlaybackActiveFlow(DataFlow flow) {
        this.upstream = flow;
    }

    @Override
    public Object collect(FlowCollector2 flowCollector2, Continuation continuation) {
        // The suspension marker is passed through unchanged; anything else becomes Unit.
        Object object = this.upstream.collect(new PlaybackActive(flowCollector2), continuation);
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }
}
