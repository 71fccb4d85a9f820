package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.Flow;
import unnamed.FlowCollector;

public final class TransformFlowCollector implements Flow {

    public final Flow upstream;
    public final WakeupTriggerConfig triggerConfig;

    public TransformFlowCollector(Flow flow, WakeupTriggerConfig triggerConfig) {
        this.upstream = flow;
        this.triggerConfig = triggerConfig;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Each collect wraps the downstream collector in a new WakeupTriggerCollector that shares
        // the trigger config.
        Object collect = this.upstream.collect(new WakeupTriggerCollector(flowCollector, this.triggerConfig), continuation);
        // The suspension marker is returned as is; a finished collect yields Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
