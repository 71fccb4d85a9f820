/*
 * Flow that collects its upstream through a ConvertingCollector, which is built from the
 * downstream collector and the RecordingStateManager. Upstream values therefore go through that
 * collector first.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConsumingFlow implements Flow {
    public final RecordingStateManager filter;
    public final Flow upstream;

    public ConsumingFlow(Flow flow, RecordingStateManager recordingStateManager) {
        this.upstream = flow;
        this.filter = recordingStateManager;
    }

    @Override // unnamed.uz2
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.upstream.collect(new ConvertingCollector(collector, this.filter), continuation);
        // Propagates COROUTINE_SUSPENDED so the caller suspends with the upstream collection; a
        // direct return means collection completed and Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
