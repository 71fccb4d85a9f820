/*
 * A cold Flow: each collect runs the upstream into a new ImpactJsonParser that holds the
 * downstream collector and the CrashDetectionCoordinator, so the caller receives only what that
 * parser forwards.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ScopedFlow implements Flow {

    public final Flow upstream;

    public final CrashDetectionCoordinator scope;

    public ScopedFlow(Flow upstream, CrashDetectionCoordinator scope) {
        this.upstream = upstream;
        this.scope = scope;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object r;
        r = upstream.collect(new ImpactJsonParser(collector, scope), continuation);
        // The suspension marker is passed through so the caller suspends; normal completion yields
        // Unit.
        return r == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? r : Unit.INSTANCE;
    }
}
