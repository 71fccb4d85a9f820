/*
 * Flow of ConfiguredState that collects its upstream through an InitialStateFilter wrapped around
 * the downstream collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PassThroughFlow implements Flow<ConfiguredState> {
    public final Flow upstream;

    public PassThroughFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.upstream.collect(new InitialStateFilter(collector), continuation);
        // When upstream collection suspends, the COROUTINE_SUSPENDED marker is returned as-is so
        // the caller suspends too; otherwise collection has finished and Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
