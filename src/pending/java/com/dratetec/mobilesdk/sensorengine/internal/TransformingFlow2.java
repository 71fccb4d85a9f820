package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

import unnamed.uz2;
import unnamed.vz2;

/**
 * Wraps the caller's collector in a SensorEventMappingCollector that carries transform.
 */
public final class TransformingFlow2 implements uz2 {
    public final Function1 transform;
    public final uz2 upstreamFlow;

    public TransformingFlow2(ConstantLambda constantLambda, Function1 function1) {
        this.upstreamFlow = constantLambda;
        this.transform = function1;
    }

    @Override
    public final Object collect(vz2 flowCollector, Continuation continuation) {
        Object collect = this.upstreamFlow.collect(new SensorEventMappingCollector(flowCollector, this.transform), continuation);
        // The suspension marker is passed back untouched; finished collection returns Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
