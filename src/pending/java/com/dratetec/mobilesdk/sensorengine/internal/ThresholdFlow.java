package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

public final class ThresholdFlow implements uz2 {
    public final uz2 upstream;
    public final PhoneStateFlowProvider threshold;

    public ThresholdFlow(uz2 upstream, PhoneStateFlowProvider threshold) {
        this.upstream = upstream;
        this.threshold = threshold;
    }

    @Override
    public Object collect(vz2 collector, Continuation continuation) {
        // Each collect wraps the downstream collector and threshold in a new
        // CallStateIntentCollector.
        Object collectResult = this.upstream.collect(new CallStateIntentCollector(collector, this.threshold), continuation);
        // The suspension marker is returned unchanged. Otherwise the result is Unit.
        return collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collectResult : Unit.INSTANCE;
    }
}
