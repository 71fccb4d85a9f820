/*
 * Flow that, on each collection, reads its upstream through a BatteryIntentCollector. The
 * collector is built from the downstream collector plus the stored PowerSaveModeMonitor and
 * BatteryConfiguration. Every collection of this flow therefore shares those same two dependency
 * instances.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class JoinFlowCollector implements Flow {

    public final Flow upstream;
    public final PowerSaveModeMonitor powerSaveModeMonitor;

    public final BatteryConfiguration batteryConfiguration;

    public JoinFlowCollector(Flow flow, PowerSaveModeMonitor powerSaveModeMonitor, BatteryConfiguration batteryConfiguration) {
        this.upstream = flow;
        this.powerSaveModeMonitor = powerSaveModeMonitor;
        this.batteryConfiguration = batteryConfiguration;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new BatteryIntentCollector(flowCollector, this.powerSaveModeMonitor, this.batteryConfiguration), continuation);
        // The suspension marker is forwarded so the caller suspends; a normal finish becomes Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
