/*
 * Wraps an upstream Flow so each collection sends its values through a new
 * CallStateIntentCollector, built from the downstream collector and the shared
 * PhoneStateFlowProvider held in threshold.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThresholdFlow implements Flow {
    public final Flow upstream;
    public final PhoneStateFlowProvider threshold;

    public ThresholdFlow(Flow upstream, PhoneStateFlowProvider threshold) {
        this.upstream = upstream;
        this.threshold = threshold;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = this.upstream.collect(new CallStateIntentCollector(collector, this.threshold), continuation);
        // A suspension marker is passed back so the caller resumes later; a completed collection
        // returns Unit.
        return collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collectResult : Unit.INSTANCE;
    }
}
