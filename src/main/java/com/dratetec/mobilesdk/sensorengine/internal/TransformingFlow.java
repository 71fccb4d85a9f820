/*
 * Flow that, on each collection, wraps the downstream collector and the transformer in a
 * UiTupleFlowCollector and collects the upstream flow into it. collect returns the suspension
 * marker while upstream is suspended and Unit once it finishes.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow implements Flow {
    public final Flow upstream;
    public final ScreenOffTimeoutCollector transformer;

    public TransformingFlow(Flow flow, ScreenOffTimeoutCollector transformer) {
        this.upstream = flow;
        this.transformer = transformer;
    }

    @Override
    public Object collect(FlowCollector flowCollector2, Continuation continuation) {
        Object object = this.upstream.collect(new UiTupleFlowCollector(flowCollector2, this.transformer), continuation);
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }
}
