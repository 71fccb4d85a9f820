/*
 * A Flow that, when collected, collects its upstream through a TelephoneStateMapper built from the
 * downstream collector and the TelephoneTupleCollector.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformedFlowCollector implements Flow {
    public final Flow upstreamFlow;
    public final TelephoneTupleCollector transformer;

    public TransformedFlowCollector(Flow upstreamFlow, TelephoneTupleCollector transformer) {
        this.upstreamFlow = upstreamFlow;
        this.transformer = transformer;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = upstreamFlow.collect(new TelephoneStateMapper(collector, transformer), continuation);
        // If the upstream collection suspends, the COROUTINE_SUSPENDED marker is returned as is so
        // the caller suspends too; otherwise completion is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
