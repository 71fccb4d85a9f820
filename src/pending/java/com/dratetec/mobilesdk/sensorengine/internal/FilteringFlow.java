/*
 * Flow wrapper that collects its upstream through a PredicateFlowFilter built from the downstream
 * collector and a RecordingStateCoordinator, so each collect call gets a fresh filter.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteringFlow implements Flow {
    public final RecordingStateCoordinator filterProvider;

    public FilteringFlow(Flow flow, RecordingStateCoordinator recordingStateCoordinator) {
        this.upstreamFlow = flow;
        this.filterProvider = recordingStateCoordinator;
    }

    public final Flow upstreamFlow;

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstreamFlow.collect(new PredicateFlowFilter(flowCollector, this.filterProvider), continuation);
        // If upstream collection suspends, the COROUTINE_SUSPENDED marker is passed back so the
        // coroutine machinery can resume later. Otherwise collection has finished and Unit is
        // returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
