/*
 * Wraps an upstream Flow so each collection passes its values through a new StateFilterCollector
 * around the downstream collector. The wrapper holds no state of its own beyond the upstream.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class EventFlowWrapper implements Flow {
    public final Flow upstream;

    public EventFlowWrapper(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = this.upstream.collect(new StateFilterCollector(collector), continuation);
        // A suspension marker is returned unchanged so the caller resumes later; a finished
        // collection reports Unit.
        return collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collectResult : Unit.INSTANCE;
    }
}
