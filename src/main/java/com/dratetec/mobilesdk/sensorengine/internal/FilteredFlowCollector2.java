/*
 * Flow that, on each collection, reads its upstream through an AndroidAutoConnectedCollector. That
 * collector holds the downstream collector and the stored BatteryBroadcastFlow. This class keeps
 * no state besides its two constructor arguments.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredFlowCollector2 implements Flow {

    public final Flow upstream;
    public final BatteryBroadcastFlow batteryBroadcastFlow;

    public FilteredFlowCollector2(Flow flow, BatteryBroadcastFlow batteryBroadcastFlow) {
        this.upstream = flow;
        this.batteryBroadcastFlow = batteryBroadcastFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new AndroidAutoConnectedCollector(flowCollector, this.batteryBroadcastFlow), continuation);
        // Returns the suspension marker as-is so the coroutine suspends; once the upstream
        // completes it returns Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
