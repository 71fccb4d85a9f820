package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.uz2;
import unnamed.vz2;

/**
 * Forwards upstream items through a PredicateFlowFilter that consults the
 * RecordingStateCoordinator.
 */
public final class FilteringFlow implements uz2 {
    public final RecordingStateCoordinator filterProvider;

    public FilteringFlow(uz2 flow, RecordingStateCoordinator recordingStateCoordinator) {
        this.upstreamFlow = flow;
        this.filterProvider = recordingStateCoordinator;
    }

    public final uz2 upstreamFlow;

    @Override
    public final Object collect(vz2 flowCollector, Continuation continuation) {
        Object collect = this.upstreamFlow.collect(new PredicateFlowFilter(flowCollector, this.filterProvider), continuation);
        // The suspension marker is returned as is; finished collection yields Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
