package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.DataFlow;
import unnamed.FlowCollector2;

/**
 * Maps upstream items through LocationDataMapper, using the given LocationCollector.
 */
public final class FlowWithTransformer implements DataFlow {

    public final DataFlow upstreamFlow;

    public final LocationCollector transformer;

    public FlowWithTransformer(DataFlow upstreamFlow, LocationCollector transformer) {
        this.upstreamFlow = upstreamFlow;
        this.transformer = transformer;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        // One mapper per collect call, so concurrent collectors do not share state.
        FlowCollector2 mappedCollector = new LocationDataMapper(collector, transformer);
        Object result = upstreamFlow.collect(mappedCollector, continuation);
        // A suspended result is passed up unchanged; a completed collection yields Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
