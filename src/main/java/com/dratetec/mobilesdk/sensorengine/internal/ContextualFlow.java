/*
 * A cold Flow: each collect runs the upstream into a new PhoneCallInfractionCollector that holds
 * the downstream collector and the transform, so the caller sees only what that collector
 * forwards.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ContextualFlow implements Flow {

    public final Flow upstream;

    public final PhoneDataFlowFactory transform;

    public ContextualFlow(Flow upstream, PhoneDataFlowFactory transform) {
        this.upstream = upstream;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object r;
        r = upstream.collect(new PhoneCallInfractionCollector(collector, transform), continuation);
        // The suspension marker is returned as is so the caller suspends; any other completion
        // becomes Unit.
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }
}
