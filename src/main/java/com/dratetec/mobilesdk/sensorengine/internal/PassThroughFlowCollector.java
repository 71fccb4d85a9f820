/*
 * Flow that, on each collection, reads its upstream through a new WakeupFilterCollector2 wrapping
 * the downstream collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PassThroughFlowCollector implements Flow {

    public final Flow upstream;

    public PassThroughFlowCollector(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new WakeupFilterCollector2(flowCollector), continuation);
        // Passes the suspension marker back unchanged, otherwise it returns Unit once the upstream
        // completes.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
