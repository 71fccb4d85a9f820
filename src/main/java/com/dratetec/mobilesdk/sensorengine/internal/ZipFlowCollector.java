/*
 * Flow that, on each collection, reads its upstream through a SignificantMotionEventMapper. The
 * mapper wraps the downstream collector and the stored SensorCollector2, which every collection
 * shares.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ZipFlowCollector implements Flow {

    public final Flow upstream;
    public final SensorCollector2 sensorCollector;

    public ZipFlowCollector(Flow flow, SensorCollector2 sensorCollector2) {
        this.upstream = flow;
        this.sensorCollector = sensorCollector2;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new SignificantMotionEventMapper(flowCollector, this.sensorCollector), continuation);
        // Forwards the suspension marker so the coroutine suspends; returns Unit after normal
        // completion.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
