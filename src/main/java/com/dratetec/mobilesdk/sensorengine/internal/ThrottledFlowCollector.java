/*
 * Flow that, on each collection, reads its upstream through a new SensorConfigJsonExtractor
 * wrapping the downstream collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThrottledFlowCollector implements Flow {

    public final Flow upstream;

    public ThrottledFlowCollector(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new SensorConfigJsonExtractor(flowCollector), continuation);
        // Returns the suspension marker as-is so the caller suspends; a completed upstream yields
        // Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
